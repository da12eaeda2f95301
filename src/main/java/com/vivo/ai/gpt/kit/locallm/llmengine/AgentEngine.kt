/*
 * Talks to the agent service through a TaskClient. It sends a template TaskRequest and receives
 * streamed responses on an observer. The observer feeds successful chunks to a combiner and
 * reports failures to the chat listener when one is set. start must run first: it begins binding
 * (readiness is set later by the bind callback), builds and registers the request, reads the
 * result timeout and starts the timeout thread. Each response re-arms a per-request timeout
 * handler when one is registered, and a final chunk or an error removes it. A firing handler
 * cancels the request and reports a timeout error. release resets this state.
 */
package com.vivo.ai.gpt.kit.locallm.llmengine

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.vivo.ai.gpt.kit.core.IChatListener
import com.vivo.ai.gpt.kit.core.KitBusinessManage
import com.vivo.ai.gpt.kit.core.KitConfig
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.init.GPTEngineType
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gpt.kit.core.manager.EngineClientManager
import com.vivo.ai.gpt.kit.core.utils.GsonUtils
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.ktx.getVersionCode
import com.vivo.ai.gpt.kit.ktx.getVersionName
import com.vivo.ai.gpt.kit.vcode.VCodeDataReportUtil
import com.vivo.ai.gpt.kit.websocket.bean.BaseResultParams
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.api.IBindCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.client.TaskClient
import com.vivo.ai.gptagent.taskmanager.protocol.TaskConstant
import com.vivo.ai.gptagent.taskmanager.util.Utils
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class AgentEngine : ILMEngine {
    /**
     * The client is created in start and nulled in release, which is why most calls use safe
     * access.
     */
    private var taskClient: ITaskClient ? = null
    /**
     * A single request object is shared by every send. cancelChat rewrites its op, destination and
     * body in place, and those changes remain on it afterwards.
     */
    private var taskRequest: TaskRequest ? = null
    private var chatListener: IChatListener ? = null

    // 用于将 脑侧 产生的划窗数据自动拼接
    private val flowCombiner = AgentLocalLMFlowCombiner()

    // cache用于存储requestId和body映射用于clear使用
    private val requestBodies = arrayListOf<Pair<String, String>>()

    /**
     * This is set only by the bind callbacks and cleared by release, so it stays false until the
     * asynchronous bind finishes.
     */
    private var ready = AtomicBoolean(false)
    /**
     * This marks a Message as a result timeout, and the handler ignores any other value.
     */
    private val timeoutWhat = -3000
    /**
     * The 30000 ms default is replaced in start when "agentResultTimeOutValue" holds a number
     * other than -1.
     */
    private var timeoutMillis = 30 * 1000L
    /**
     * Handlers are keyed by request id. Only ids present in this map get a timer re-armed or
     * removed.
     */
    @Volatile
    private var timeoutHandlers :ConcurrentHashMap<String, LLMResultTimeoutHandler> = ConcurrentHashMap()
    /**
     * The thread is started in start and quit in release.
     */
    private val timeoutThread = HandlerThread("AgentEngine-timeout")

    private val agentClientObserver = object : ITaskClientObserver {
        override fun onReceive(taskResponse: TaskResponse) {
            // 特殊对待 avaCheck, 不再引擎这里回调
            if (taskResponse.getOp() == "locallm-avacheck") {
                KitLogUtils.debug(TAG,"onReceive taskResponse TaskOp.LocalLM_AvailabilityCheck")
                return
            }

            // The body is parsed three times. Each parse yields "" on malformed JSON or a missing
            // key, so a non-JSON body gives empty ids and no timer matches it.
            val body = taskResponse.getBody()
            val requestId = parseRequestId(body)
            val sid = parseSessionId(body)
            val isLast = parseIsLast(body)

            // 重置计时器
            sendTimeoutMessage(requestId, sid)

            // Only the Success status reaches the combiner. Every other code is treated as an
            // error for that request.
            if (taskResponse.getCode() == TaskConstant.StatusCode.Success.status) {
                flowCombiner.dispatchResult(body)

                // The is_last value arrives as text, so only the exact string "true" ends the
                // stream, stops its timer and reports success.
                if ("true" == isLast) {
                    KitLogUtils.debug(TAG, "agentClientObserver onReceive isLast removeTimeOutHandler requestId=$requestId")
                    removeTimeoutHandler(requestId)
                    VCodeDataReportUtil.reportResponse(
                        type = "locallm",
                        sessionId = sid,
                        traceId = "",
                        requestId = requestId,
                        responseState = true
                    )
                }
            } else { // error
                // On the error path the listener gets the raw body with the code, followed by
                // onEnd. The timer is then dropped and a failure is reported with that code.
                chatListener?.onChatError(
                    taskResponse.getCode(),
                    requestId,
                    body
                )
                chatListener?.onEnd()
                KitLogUtils.debug(TAG, "agentClientObserver onReceive error removeTimeOutHandler requestId=$requestId")
                removeTimeoutHandler(requestId)
                VCodeDataReportUtil.reportResponse(
                    type = "locallm",
                    sessionId = sid,
                    traceId = "",
                    requestId = requestId,
                    responseState = false,
                    errorCode = taskResponse.code.toString(),
                )
            }
        }
    }

    /**
     * Reads "agentResultTimeOutValue" and "agentCallbackTimeOutValue" from KitConfig, using "-1"
     * when a key is absent. A non-numeric value such as "abc" becomes null through toIntOrNull.
     * Binding is asynchronous: onFail reports error -2001 and onSuccess reports success, and both
     * record ready and report the init state.
     */
    private fun initTaskClient(listener: InitListener?) {
        taskClient = TaskClient.Builder()
            .with(KitContext.appContext)
            .appId(KitConfig.instance.getParams()["appId"] as String?)
            .appKey(KitConfig.instance.getParams()["appKey"] as String?)
            .type(TaskClient.Type.LLM)
            .addModeration("ALL_MODERATION")
            .resultTimeOutValue(
                KitConfig.instance.getParams().getOrDefault(
                    "agentResultTimeOutValue",
                    "-1"
                ).toIntOrNull()
            )
            .callbackTimeOutValue(
                KitConfig.instance.getParams().getOrDefault(
                    "agentCallbackTimeOutValue",
                    "-1"
                ).toIntOrNull()
            )
            .build()

        taskClient?.initBindService(object : IBindCallback {
            override fun onFail(errorMsg: String) {
                ready.set(false)
                VCodeDataReportUtil.reportInit(
                    type = "locallm",
                    paramMap = KitConfig.instance.getParams(),
                    initState = ready.get()
                )
                KitLogUtils.info(TAG, "GPTKit.init LocalLMImpl end fail error = $errorMsg")
                listener?.onError(-2001, errorMsg)
            }

            override fun onSuccess() {
                ready.set(true)
                VCodeDataReportUtil.reportInit(
                    type = "locallm",
                    paramMap = KitConfig.instance.getParams(),
                    initState = ready.get()
                )
                KitLogUtils.info(TAG, "GPTKit.init LocalLMImpl end success")
                listener?.onSuccess()
            }
        })

        // Registration happens right after the bind request, before its result is known. The !!
        // holds because the client was just built.
        EngineClientManager.registerClient(GPTEngineType.ENGINE_LOCAL, taskClient!!)
    }

    /**
     * The head carries every KitConfig param plus app version code and name, the business protocol
     * version and the kit protocol version. The account and moderation interceptors are always
     * added. The global switch interceptor is added only when both conditions allow it.
     */
    private fun buildTaskRequest(withSwitchCheck : Boolean = true) : TaskRequest {
        // 填充version
        val curPackageName = KitContext.appContext.packageName
        val curVersionCode = KitContext.appContext.getVersionCode().toString()
        val curVersionName = KitContext.appContext.getVersionName().toString()
        val param = KitConfig.instance.getParams()
        // Besides returning protocolVersion, this stores the current params in KitBusinessManage.
        val protocolVersion = KitBusinessManage.instance.setCurrentParams(param).protocolVersion
        return TaskRequest.Builder().run {
            addHeadParams(param)
            addHeadParams("versionCode", curVersionCode)
            addHeadParams("versionName", curVersionName)
            addHeadParams("protocolVersion", protocolVersion)
            addHeadParams(
                "kitProtocolVersion",
                Utils.getCurGptKitProtocolVersion(KitContext.appContext).toString()
            )

            // 仅在需要的时候 添加开关拦截
            if (param["disable_switch_check"] != "true" && withSwitchCheck)
                // The comparison is exact, so disable_switch_check set to "TRUE" or "1" still adds
                // the interceptor.
                addInterceptor("GlobalSwitch-Interceptor")
            addInterceptor("VivoAccount-Interceptor")
            addInterceptor("Moderation-Interceptor")

            from(curPackageName)
            to("DataCenter")
            build()
        }
    }

    /**
     * Returns the is_last field as text, or "" when the key is missing or the body is not a JSON
     * object.
     */
    private fun parseIsLast(body: String): String {
        try {
            val bodyJson = JSONObject(body)
            return bodyJson.optString("is_last")
        } catch (e: JSONException) {
            KitLogUtils.errorWithThrowable(TAG, "parseSessionId error is ", e)
            return  ""
        }
    }
    private fun parseRequestId(body: String): String {
        try {
            val bodyJson = JSONObject(body)
            return bodyJson.optString("request_id")
        } catch (e: JSONException) {
            KitLogUtils.errorWithThrowable(TAG, "parseRequestId error is ", e)
            return  ""
        }
    }

    private fun parseSessionId(body: String): String {
        try {
            val bodyJson = JSONObject(body)
            return bodyJson.optString("sid")
        } catch (e: JSONException) {
            KitLogUtils.errorWithThrowable(TAG, "parseSessionId error is ", e)
            return  ""
        }
    }

    /**
     * Drops pending messages on every handler and then empties the map, so no old timeout can
     * fire.
     */
    private fun removeAllTimeoutHandlers() {
        //移除计时器，取消电脑结果超时逻辑
        KitLogUtils.info(TAG, "removeAllTimeOutHandler")
        timeoutHandlers.forEach { requestId, handler ->
            handler.removeCallbacksAndMessages(null)
        }
        timeoutHandlers.clear()
    }

    private fun removeTimeoutHandler(rid: String) {
        if (timeoutHandlers.containsKey(rid)){
            KitLogUtils.info(TAG, "removeTimeOutHandler sendMessageDelayed requestId=$rid")
            timeoutHandlers[rid]?.removeCallbacksAndMessages(null)
            timeoutHandlers.remove(rid)
        }
    }

    /**
     * When a handler exists for rid, its pending message is dropped and a new one is posted
     * timeoutMillis later. As a result, each chunk pushes the deadline back. With a 30 s timeout,
     * chunks every 10 s never fire it, but a 30 s gap does.
     */
    private fun sendTimeoutMessage(rid: String, sid: String){
        val message = Message()
        message.what = timeoutWhat
        val bundle = Bundle()
        bundle.putString("requestId", rid)
        bundle.putString("sessionId", sid)
        message.data = bundle
        if (timeoutHandlers.containsKey(rid)) {
            timeoutHandlers[rid]?.removeCallbacksAndMessages(null)
            timeoutHandlers[rid]?.sendMessageDelayed(message, timeoutMillis)
        }
    }

    /**
     * This must run between start and release, because taskRequest!! throws when the request is
     * null. The body comes from the first cached pair for requestId; with no match, the request
     * keeps its previous body.
     */
    fun cancelChat(requestId: String) {
        flowCombiner.clearBuffer()

        taskRequest?.run{
            setTo("DataCenter")
            setOp("locallm-cancel")
            requestBodies.firstOrNull { it.first == requestId }?.second?.let { setBody(it) }
        }
        KitLogUtils.info(TAG, "handleCancelChat rid=$requestId")
        taskClient?.send(taskRequest!!)

        // The session id is read from the shared request body, which may have just been replaced
        // by the cached body.
        val sessionId = taskRequest?.let { parseSessionId(it.getBody()) } ?: ""
        VCodeDataReportUtil.reportSessionEvent(
            type = "locallm",
            sessionId = sessionId,
            traceId = "",
            requestId = requestId
        )
        // Removing the timer last also covers calls made from the timeout handler itself.
        removeTimeoutHandler(requestId)
    }

    /**
     * start is meant once per instance, because a second call starts the same HandlerThread again
     * and Thread.start rejects that with an exception. For the timeout, "45000" gives 45000 ms,
     * while "-1" or "x" gives 30000 ms. This value comes from sharedKitParams as milliseconds,
     * unlike the client timeouts, which are read from KitConfig.
     */
    @Synchronized
    fun start(
        sharedKitParams: HashMap<String, String>,
        listener: InitListener?
    ) : ILMEngine {
        // task client 创建并连接
        initTaskClient(listener)

        // task request 创建
        taskRequest = buildTaskRequest()
        // The agent service answers through this observer; release's destroy unregisters it.
        taskClient?.registerClientObserver(taskRequest!!, agentClientObserver)

        // combiner 设置
        flowCombiner.addTypes(arrayListOf("llm"))

        // 检查超时
        if (sharedKitParams.containsKey("agentResultTimeOutValue")) {
            // The value is read from "agentResultTimeOutValue"; a non-numeric value or -1 falls
            // back to the 30 s default.
            timeoutMillis = sharedKitParams["agentResultTimeOutValue"]?.toLongOrNull()
                ?.takeIf { it != -1L } ?: (30 * 1000L)
        }

        // 清空计时器
        timeoutThread.start()
        // Clears any handlers left over so that this start begins with no pending timeouts.
        removeAllTimeoutHandlers()

        // Returns the engine so the caller can pass it straight to the dispatcher.
        return this
    }

    @Synchronized
    fun isEngineReady() : Boolean {
        return ready.get()
    }

    /**
     * Destroying the client comes before unregistering it from EngineClientManager. Afterwards the
     * request is null, so cancelChat would throw until start runs again.
     */
    @Synchronized
    override fun release() {
        // 恢复初始的状态
        ready.set(false)
        requestBodies.clear()

        taskClient?.destroy()
        taskClient = null

        taskRequest = null

        EngineClientManager.unregisterClient(GPTEngineType.ENGINE_LOCAL)

        removeAllTimeoutHandlers()
        timeoutThread.quit()
        KitLogUtils.info(TAG, "release")
    }

    /**
     * Stores the map in KitConfig and copies each entry into the request's extended head params.
     * Before start, or when those params are null, only KitConfig changes.
     */
    fun updateHeaders(
        map: HashMap<String, String>
    ) {
        KitConfig.instance.setParams(map)
        map.forEach {
            taskRequest?.let { taskRequest ->
                taskRequest.getExtendHeadParams()?.put(it.key, it.value)
            }
        }
    }

    companion object {
        private const val TAG = "AgentEngine"
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread. The weak
     * reference lets a pending message outlive the engine, in which case the message is ignored.
     */
    class LLMResultTimeoutHandler(engine: AgentEngine) : Handler() {
        private var weekEngine: WeakReference<AgentEngine>? = WeakReference(engine)
    
        override fun handleMessage(msg: Message) {
            weekEngine?.get()?.let { engine ->
                if (msg.what != engine.timeoutWhat)
                    return
    
                val bundle: Bundle = msg.data
                val requestId = bundle.getString("requestId") ?: ""
                val sessionId = bundle.getString("sessionId") ?: ""
                // Cancelling first sends the cancel request and removes this request's timer. Only
                // after that is the synthetic timeout error built and delivered.
                engine.cancelChat(requestId)
    
                // The synthetic result mirrors a final response: it carries the timeout status,
                // the ids and isLast set to true, so listeners can treat it as the stream's end.
                val baseResultParams = BaseResultParams().apply {
                    code = TaskConstant.StatusCode.GptKit_Result_TimeOut.status
                    this.requestId = requestId
                    desc = "GPTAGENT RESULT TIME OUT！"
                    sid = sessionId
                    isLast = true
                }
                val result = GsonUtils.toJson(baseResultParams)
                KitLogUtils.info(TAG, "LLMResultTimeoutHandler handleMessage onChatError requestId=$requestId")
                engine.chatListener?.onChatError(
                    TaskConstant.StatusCode.GptKit_Result_TimeOut.status,
                    requestId,
                    result
                )
                VCodeDataReportUtil.reportResponse(
                    type = "locallm",
                    sessionId = sessionId,
                    traceId = "",
                    requestId = requestId,
                    responseState = false,
                    errorCode = TaskConstant.StatusCode.GptKit_Result_TimeOut.status.toString()
                )
            }
        }
    }
}
