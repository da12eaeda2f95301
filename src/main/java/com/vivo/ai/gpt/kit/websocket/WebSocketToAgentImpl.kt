/*
 * Bridges chat traffic to a separate agent process through an ITaskClient instead of opening a
 * socket itself. init builds one reusable TaskRequest with header params and interceptors, then
 * binds the client; every later call changes that request's to, op and sometimes body or extra
 * params, and hands it to the client. Replies come back through the observer set up in
 * registerListener: Auth messages become events, successful bodies pass through ChatFlowSplice to
 * the IChatListener, and error codes go to onChatError. mRequestId, mSid and mTraceId track the
 * request in flight for reporting. Callers must run init, wait for success, then registerListener,
 * before sending.
 */
package com.vivo.ai.gpt.kit.websocket

import android.text.TextUtils
import com.vivo.ai.gpt.kit.core.IChatListener
import com.vivo.ai.gpt.kit.core.KitBusinessManage
import com.vivo.ai.gpt.kit.core.KitConfig
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.flow.ChatFlowSplice
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gpt.kit.core.manager.AgentSwitchManager
import com.vivo.ai.gpt.kit.core.utils.GsonUtils
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.core.version.BusinessCopilot
import com.vivo.ai.gpt.kit.core.version.BusinessNote
import com.vivo.ai.gpt.kit.ipc.KitTrackBus
import com.vivo.ai.gpt.kit.ktx.getVersionCode
import com.vivo.ai.gpt.kit.ktx.getVersionName
import com.vivo.ai.gpt.kit.vcode.VCodeDataReportUtil
import com.vivo.ai.gpt.kit.websocket.bean.BaseRequestParams
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseGptParams
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseMessageExtents
import com.vivo.ai.gpt.kit.websocket.bean.constant.EventConstant
import com.vivo.ai.gpt.kit.websocket.bean.intention.BaseIntentionRequest
import com.vivo.ai.gpt.kit.websocket.bean.recommend.BaseRecommendRequest
import com.vivo.ai.gpt.kit.websocket.bean.recommend.pre.PreRecommendRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.api.IBindCallback
import com.vivo.ai.gptagent.taskmanager.api.ITaskClientObserver
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.protocol.TaskConstant
import com.vivo.ai.gptagent.taskmanager.util.Utils
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

/**
 * One instance holds the shared request, client and listener state; only init and isInit are
 * synchronized.
 */
class WebSocketToAgentImpl : IWebSocket , IAgentOther{
    companion object{
        const val TAG = "WebSocketToAgentImpl"
        /**
         * Passed to InitListener.onError when the agent protocol version check fails; bind
         * failures report -2001 instead.
         */
        const val INIT_FAIL = -1000
    }

    /**
     * Becomes true only in the bind onSuccess callback; the version check, bind failure and unInit
     * set it back to false.
     */
    private var mIsInitAtomic: AtomicBoolean = AtomicBoolean(false)

    private var chatListener : IChatListener ?= null
    /**
     * Receives each result string from the splice and forwards it to the listener. When the
     * result's multi-task end flag is true, it calls onEnd, reports success with ids parsed from
     * that same result, and clears the tracked ids so a later cancelChat reports no session event.
     * The lambda reads ENGINE_TYPE and the id fields declared further down; this works because it
     * only runs when results arrive, after construction.
     */
    private var chatFlowSplice : ChatFlowSplice = ChatFlowSplice { result, isEnd ->
        if (chatListener != null){
            chatListener?.onChatResult(result)
        }else{
            KitLogUtils.info(TAG, "chatFlowSplice onChatResult chatListener = null")
        }
        if (parseTaskEnd(result)) {
            if (chatListener != null) {
                chatListener?.onEnd()
            }
            val requestId = parseRequestId(result)
            val sid = parseSId(result)
            val traceId = parseTraceId(result)
            VCodeDataReportUtil.reportResponse(ENGINE_TYPE, sid, traceId, requestId, true)
            KitLogUtils.info(TAG, "chatFlowSplice onChatResult onEnd rquestId=$requestId")
            mRequestId = null
            mSid = null
            mTraceId = null
        }
    }

    /**
     * Each parse helper parses the whole string as a JSON object and reads one top-level key named
     * by ChatFlowSplice. A missing key gives "" (org.json optString), and a body that is not JSON
     * is logged and also gives "".
     */
    private fun parseRequestId(result: String): String {
        return try {
            val resultJson = JSONObject(result)
            resultJson.optString(ChatFlowSplice.getRequestIdKey())
        } catch (e: JSONException) {
            KitLogUtils.errorWithThrowable(TAG, "parseRequestId error is ", e)
            ""
        }
    }

    private fun parseSId(result: String): String {
        return try {
            val resultJson = JSONObject(result)
            resultJson.optString(ChatFlowSplice.getSidKey())
        } catch (e: JSONException) {
            KitLogUtils.errorWithThrowable(TAG, "parseSId error is ", e)
            ""
        }
    }

    private fun parseSubsType(result: String): String {
        return try {
            val resultJson = JSONObject(result)
            resultJson.optString(ChatFlowSplice.getSubsTypeKey())
        } catch (e: JSONException) {
            KitLogUtils.errorWithThrowable(TAG, "parseSubsType error is ", e)
            ""
        }
    }

    /**
     * Defaults to false both when the key is absent and when the string is not valid JSON, so only
     * an explicit end flag finishes a turn.
     */
    private fun parseTaskEnd(result: String): Boolean {
        return try {
            val resultJson = JSONObject(result)
            resultJson.optBoolean(ChatFlowSplice.getMultiTaskEndKey(), false)
        } catch (e: JSONException) {
            KitLogUtils.errorWithThrowable(TAG, "parseSubsType error is ", e)
            false
        }
    }

    private fun parseTraceId(result: String): String {
        return try {
            val resultJson = JSONObject(result)
            resultJson.optString(ChatFlowSplice.getTraceIdKey())
        } catch (e: JSONException) {
            KitLogUtils.errorWithThrowable(TAG, "parseTraceId error is ", e)
            ""
        }
    }

    /**
     * Set in init and cleared in unInit; sends use safe calls, so they do nothing while it is
     * null.
     */
    private var taskClient: ITaskClient? = null
    /**
     * A single request object reused by every operation. Each method overwrites only the fields it
     * needs, so other fields keep whatever earlier calls set. Null before init, after a failed
     * version check, and after unInit.
     */
    private var taskRequest: TaskRequest? = null
    private val ENGINE_TYPE = "agent"
    /**
     * Ids of the latest request sent by sendChat. They are cleared on end, on error, on cancel and
     * on unregister.
     */
    private var mRequestId: String? = null
    private var mSid: String? = null
    private var mTraceId: String? = null

    override fun addFlowSubTypes(subTypes: ArrayList<String>): Unit = chatFlowSplice.addSubTypes(subTypes)

    /**
     * Stops the splice first, so results still arriving for this turn are not passed on. The
     * cancel is then sent through the shared request. A session event is reported only while ids
     * are still tracked, meaning neither an end nor an error has come back yet. Before init, only
     * the splice is stopped.
     */
    override fun cancelChat() {
        KitLogUtils.info(TAG, "cancelChat")
        chatFlowSplice.stop()
        if(taskRequest != null) {
            taskRequest!!.to = "Net"
            taskRequest!!.op = "websocket-cancel"
            taskClient?.send(taskRequest!!)
            if (!TextUtils.isEmpty(mRequestId)) {
                VCodeDataReportUtil.reportSessionEvent(ENGINE_TYPE, mSid, mTraceId, mRequestId)
                mRequestId = null
                mSid = null
                mTraceId = null
            }
        }
    }

    /**
     * If the agent protocol version is too low, init returns before taskRequest is built, so every
     * later send method skips its work. Otherwise it builds the request and starts an asynchronous
     * bind. init returns before the bind result, so isInit stays false until onSuccess runs.
     */
    @Synchronized
    override fun init(
        kitParams: HashMap<String, String>,
        taskClient: ITaskClient,
        initListener: InitListener?
    ) {
        KitLogUtils.info(TAG, "GPTKit.init WebSocketImpl begin")
        with(KitContext) {
            val versionCode = getAppContext().getVersionCode().toString()
            val versionName = getAppContext().getVersionName().toString()
            val pageName = getAppContext().packageName
            if (Utils.isLowMinGptAgentProtocolVersion(getAppContext())){
                mIsInitAtomic.set(false)
                KitLogUtils.error(TAG,"GptAgent is low,curAgentVersion = ${Utils.getAgentProtocolMetaVersion(getAppContext())}" +
                        " , minAgentVersion = ${Utils.getMinGptAgentProtocolVersion(getAppContext())}")
                initListener?.onError(INIT_FAIL, "Init Failed! GptAgent need update")
                VCodeDataReportUtil.reportInit(ENGINE_TYPE, kitParams, mIsInitAtomic.get())
                return
            }
            // Stores kitParams, registers the two business versions, and reads the resulting
            // protocolVersion, which is then sent as a header.
            val protocolVersion = KitBusinessManage.instance.setCurrentParams(kitParams)
                .registerBusiness(BusinessNote())
                .registerBusiness(BusinessCopilot())
                .protocolVersion
            KitLogUtils.info(
                TAG,
                "GPTKit.init WebSocketImpl versionCode = $versionCode, versionName = $versionName, pageName = $pageName, protocolVersion = $protocolVersion"
            )
            val requestBuilder = TaskRequest.Builder()
                .addHeadParams(kitParams)
                .addHeadParams("versionCode", versionCode)
                .addHeadParams("versionName", versionName)
                .addHeadParams("protocolVersion", protocolVersion)
                .addHeadParams("kitProtocolVersion", Utils.getCurGptKitProtocolVersion(getAppContext()).toString())
            // The GlobalSwitch interceptor is left out only when the value is exactly the string
            // "true"; absent or any other value keeps it.
            if (kitParams["disable_switch_check"] != "true"){
                requestBuilder.addInterceptor("GlobalSwitch-Interceptor")
            }
            requestBuilder.addInterceptor("Skill-Interceptor")
            requestBuilder.addInterceptor("VivoAccount-Interceptor")
            // From is this app's package name; to defaults to "Net", which most later calls set
            // again because sendEvent can switch it to "Auth".
            taskRequest = requestBuilder.from(pageName).to("Net").build()
            if(taskRequest != null && taskRequest?.extendHeadParams != null) {
                KitTrackBus.sendKitInit(taskRequest!!.extendHeadParams!!)
            }
            // The qualified this is needed because the parameter has the same name and the block
            // runs with KitContext as receiver.
            this@WebSocketToAgentImpl.taskClient = taskClient
            // Both callbacks update the init flag, report the init outcome, and notify the
            // optional listener.
            taskClient.initBindService(object : IBindCallback {
                override fun onFail(errorMsg: String) {
                    mIsInitAtomic.set(false)
                    VCodeDataReportUtil.reportInit(ENGINE_TYPE, kitParams, mIsInitAtomic.get())
                    KitLogUtils.info(TAG, "GPTKit.init WebSocketImpl end fail error = $errorMsg")
                    if (initListener != null) {
                        initListener.onError(-2001, errorMsg)
                    }
                }

                override fun onSuccess() {
                    mIsInitAtomic.set(true)
                    VCodeDataReportUtil.reportInit(ENGINE_TYPE, kitParams, mIsInitAtomic.get())
                    KitLogUtils.info(TAG, "GPTKit.init WebSocketImpl end success")
                    if (initListener != null) {
                        initListener.onSuccess()
                    }
                }
            })
        }
    }

    @Synchronized
    override fun isInit(): Boolean = mIsInitAtomic.get()

    /**
     * Destroys the client and drops the request, so later sends do nothing until init runs again.
     * chatListener and the tracked ids are not cleared here.
     */
    override fun unInit() {
        super.unInit()
        taskClient?.destroy()
        taskClient = null
        taskRequest = null
        mIsInitAtomic.set(false)
    }

    /**
     * Agent switch state and observers are delegated to AgentSwitchManager with the application
     * context.
     */
    override fun isAgentSwitchEnable(): Boolean =
        AgentSwitchManager.isAgentSwitchEnabled(KitContext.getAppContext())

    override fun observeAgentSwitch(observer: IAgentSwitchObserver) =
        AgentSwitchManager.registerObserver(KitContext.getAppContext(),observer)

    /**
     * The listener is stored even before init, but the response observer is registered only when
     * taskRequest exists. Calling this before init therefore receives nothing. Each call registers
     * a fresh observer object.
     */
    override fun registerListener(chatListener: IChatListener) {
        KitLogUtils.info(TAG, "registerListener")
        this.chatListener = chatListener
        if(taskRequest != null) {
            taskRequest!!.to = "Net"
            taskRequest!!.op = "websocket-register"
           taskClient?.registerClientObserver(taskRequest!!, taskResponseObserver())
        }
    }

    /**
     * Routes each response. Auth responses are handled first and never reach the chat path; only
     * the app-permission notify op is forwarded, with missing params sent as "". The request id is
     * parsed before the branch, so it is available for both the success path and the error path.
     */
    private fun taskResponseObserver(): ITaskClientObserver {
        return object : ITaskClientObserver {
            override fun onReceive(response: TaskResponse) {
                KitLogUtils.debug(TAG, "onReceive taskResponse$response")
                if (response.from == "Auth"){
                    if (response.op == "auth_notify-app-permission"){
                        val authPermissionParams = response.extendDataParams["auth_permission_params"]
                        chatListener?.onReceiveEvent(EventConstant.ServerToClient.NOTIFY_APP_AUTH_Permission,authPermissionParams ?: "")
                    }
                    return
                }
                KitLogUtils.debug(TAG, "onReceive${response.code}")
                val responseBody = response.body
                val requestId = parseRequestId(responseBody)
                if (response.code == TaskConstant.StatusCode.Success.status) {
                    val respJson = JSONObject(response.body)
                    val subType = respJson.optString("subs_type")
                    // A shortcut reply is refused when Utils.isAgentSupport with 4 returns false.
                    // The listener gets an error with a fixed message, and the body is not passed
                    // to the splice.
                    if (subType == "shortcut" &&
                        !Utils.isAgentSupport(KitContext.getAppContext(),4)){
                        chatListener?.onChatError(
                            TaskConstant.StatusCode.Error.status,
                            requestId,
                            "agent版本过低,请升级agent"
                        )
                        return
                    }
                    chatFlowSplice.onResult(response.body)
                } else {
                    val sid = parseSId(responseBody)
                    val traceId = parseTraceId(responseBody)
                    chatListener?.onChatError(response.code, requestId, response.body)
                    VCodeDataReportUtil.reportResponse(
                        ENGINE_TYPE,
                        sid,
                        traceId,
                        requestId,
                        false,
                        response.code.toString()
                    )
                    mRequestId = null
                    mSid = null
                    mTraceId = null
                }
            }
        }
    }

    /**
     * The PreRecommendRequest is serialized to a JSON string and stored as extraData. The outgoing
     * JSON therefore carries it as an escaped string inside the recommend object, wrapped in a
     * cmd/intention envelope.
     */
    override fun requestPreRecommend(recRequest: PreRecommendRequest) {
        with(recRequest) {
            val recommendRequest = BaseRecommendRequest()
            recommendRequest.firstIntention = "rec_system"
            val messageExtents = GsonUtils.toJson(this)
            recommendRequest.extraData = messageExtents
            // 用json组装发送的内容
            val baseGptParams = BaseGptParams()
            baseGptParams.mainType = "cmd"
            baseGptParams.subsType = "intention"
            baseGptParams.data = recommendRequest
            val request = GsonUtils.toJson(baseGptParams)
            sendChat(request)
        }
    }

    /**
     * Only refreshes the session id; nothing is sent to the agent.
     */
    override fun resetChat() {
        KitLogUtils.info(TAG, "resetChat")
        KitContext.instance.refreshSessionId()
    }

    /**
     * Each entry is copied into the request headers, replacing any existing value under the same
     * key, and the updated headers are re-sent to the tracking bus. Before init, only KitConfig is
     * updated.
     */
    override fun resetConfig(map: HashMap<String, String>) {
        KitLogUtils.info(TAG, "resetConfig")
        KitConfig.instance.setParams(map)
        for (entry: Map.Entry<String, String> in map.entries){
            val key = entry.key
            val value = entry.value
            taskRequest?.extendHeadParams?.put(key,value)
        }
        if (taskRequest?.extendHeadParams != null) {
            KitTrackBus.sendKitInit(taskRequest!!.extendHeadParams!!)
        }
    }

    override fun resetConnect() {
        KitLogUtils.info(TAG, "resetConnect")
        if(taskRequest != null) {
            taskRequest?.to = "Net"
            taskRequest?.op = "websocket-reset"
            taskClient?.send(taskRequest!!)
        }
    }

    /**
     * Every other send method funnels into this one. Ids are read from top-level keys of the
     * outgoing JSON and replace any ids still tracked from an earlier turn. onStart and the report
     * still run when taskClient is null, as long as taskRequest exists.
     */
    override fun sendChat(requestJson: String) {
        if(taskRequest != null) {
            taskRequest!!.to = "Net"
            taskRequest!!.op = "websocket-send"
            taskRequest!!.body = requestJson
            KitLogUtils.info(TAG, "sendChat")
            if(taskClient != null) {
                taskClient?.send(taskRequest!!)
            }
            chatListener?.onStart()
            KitTrackBus.sendWsMessage(requestJson)
            mRequestId = parseRequestId(requestJson)
            mSid = parseSId(requestJson)
            mTraceId = parseTraceId(requestJson)
            VCodeDataReportUtil.reportRequest(ENGINE_TYPE, mSid, mTraceId, mRequestId)
        }
    }

    /**
     * Only the auth permission check is handled; every other event is ignored. It sets to to
     * "Auth", which is why the Net operations set to back to "Net" each time.
     */
    override fun sendEvent(event: EventConstant.ClientToServer, jsonStr: String) {
        when(event){
            EventConstant.ClientToServer.NOTIFY_AGENT_AUTH_CHECK_PERMISSION ->{
                if (taskRequest != null) {
                    taskRequest!!.to = "Auth"
                    taskRequest!!.op = "auth_second-check-permission"
                    taskRequest!!.extendDataParams["auth_permission_params"] = jsonStr
                    taskClient?.send(taskRequest!!)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Recommend and intention requests both use the cmd/intention envelope and differ only in the
     * data object.
     */
    override fun sendIntention(intentionRequest: BaseIntentionRequest) {
        val baseGptParams = BaseGptParams()
        baseGptParams.mainType = "cmd"
        baseGptParams.subsType = "intention"
        baseGptParams.data = intentionRequest
        val intentionStr = GsonUtils.toJson(baseGptParams)
        sendChat(intentionStr)
    }

    override fun sendRecommend(recommendRequest: BaseRecommendRequest) {
        val baseGptParams = BaseGptParams()
        baseGptParams.mainType = "cmd"
        baseGptParams.subsType = "intention"
        baseGptParams.data = recommendRequest
        val request = GsonUtils.toJson(baseGptParams)
        sendChat(request)
    }

    /**
     * Wraps the extents in a BaseRequestParams with default values for every other field.
     */
    override fun sendChat(messageExtents: BaseMessageExtents) {
        val baseGptParams = BaseRequestParams()
        baseGptParams.data = messageExtents
        val request = GsonUtils.toJson(baseGptParams)
        sendChat(request)
    }

    override fun sendChat(gptParams: BaseRequestParams) {
        val request = GsonUtils.toJson(gptParams)
        sendChat(request)
    }

    /**
     * The caller's gptParams object is changed in place: mainType, subsType and data are
     * overwritten, and its other fields are sent as given.
     */
    override fun sendIntention(intentionRequest: BaseIntentionRequest, gptParams: BaseGptParams) {
        gptParams.mainType = "cmd"
        gptParams.subsType = "intention"
        gptParams.data = intentionRequest
        val intentionStr = GsonUtils.toJson(gptParams)
        sendChat(intentionStr)
    }

    override fun sendRecommend(recommendRequest: BaseRecommendRequest, gptParams: BaseGptParams) {
        gptParams.mainType = "cmd"
        gptParams.subsType = "intention"
        gptParams.data = recommendRequest
        val recommendStr = GsonUtils.toJson(gptParams)
        sendChat(recommendStr)
    }

    /**
     * Same nesting as the single-argument version, but it fills and mutates the caller's params
     * instead of creating a new one.
     */
    override fun requestPreRecommend(recRequest: PreRecommendRequest, gptParams: BaseGptParams) {
        val recommendRequest = BaseRecommendRequest()
        recommendRequest.firstIntention = "rec_system"
        val messageExtents = GsonUtils.toJson(recRequest)
        recommendRequest.extraData = messageExtents
        gptParams.mainType = "cmd"
        gptParams.subsType = "intention"
        gptParams.data = recommendRequest
        val recommendRequestStr = GsonUtils.toJson(gptParams)
        sendChat(recommendRequestStr)
    }


    override fun unobserveAgentSwitch() = AgentSwitchManager.unregisterObserver(KitContext.getAppContext())

    /**
     * Unlike cancelChat, this clears the tracked ids without reporting a session event. It also
     * starts a new session id before stopping the splice and unregistering the observer.
     */
    override fun unregisterListener() {
        KitLogUtils.info(TAG, "unregisterListener")
        KitContext.instance.refreshSessionId()
        chatFlowSplice.stop()
        if (taskRequest != null) {
            taskRequest!!.to = "Net"
            taskRequest!!.op = "websocket-unregister"
            taskClient?.unregisterClientObserver(taskRequest!!)
        }
        chatListener = null
        mRequestId = null
        mSid = null
        mTraceId = null
    }
}
