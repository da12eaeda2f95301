/*
 * Sends chat, intention and recommend requests to a cloud service over a websocket and passes the
 * replies back to one chat listener. Requests become JSON and all go out through sendChat.
 * Incoming frames with main_type data go to the interceptor, then either to an agent-version error
 * or to ChatFlowSplice, whose callback forwards each piece and reports the response when the end
 * flag is set. init must come first: it creates the socket, and every use of it is null-safe, so
 * earlier calls send nothing. Socket failures and network changes share the interceptor's
 * running-task state to delay errors or reconnect.
 */
package com.vivo.ai.gpt.kit.websocket

import android.content.Context

import com.vivo.ai.gpt.kit.core.IChatListener
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.flow.ChatFlowSplice
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gpt.kit.core.utils.GsonUtils
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.utils.NetWorkUtils
import com.vivo.ai.gpt.kit.vcode.VCodeDataReportUtil
import com.vivo.ai.gpt.kit.websocket.bean.BaseRequestParams
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseGptParams
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseMessageExtents
import com.vivo.ai.gpt.kit.websocket.bean.constant.EventConstant
import com.vivo.ai.gpt.kit.websocket.bean.intention.BaseIntentionRequest
import com.vivo.ai.gpt.kit.websocket.bean.recommend.BaseRecommendRequest
import com.vivo.ai.gpt.kit.websocket.bean.recommend.pre.PreRecommendRequest
import com.vivo.ai.gpt.kit.websocket.track.TrackBus
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient
import com.vivo.ai.gptagent.taskmanager.protocol.TaskConstant
import com.vivo.ai.gptagent.taskmanager.util.LogUtils
import com.vivo.ai.gptagent.taskmanager.util.Utils

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONException
import org.json.JSONObject

class WebSocketToCloudImpl : IWebSocket {

    companion object {
        const val TAG = "WebSocketToCloudImpl"
    }

    /**
     * Set by registerListener and cleared by unregisterListener; every call on it is null-safe, so
     * events that arrive while it is null are dropped.
     */
    private var chatListener: IChatListener? = null

    /**
     * Stays null until init creates it, so registerListener and the send methods do nothing with
     * the socket before then.
     */
    private var webSocket: WebSocketHandler? = null

    /**
     * Taken once at construction from KitContext; used for the network checks and the network
     * monitor.
     */
    private var appContext: Context = KitContext.instance.getContext()

    /**
     * Follows the running task through the received data frames and supplies the stop and
     * reconnect messages and the countdown that delays a failure error.
     */
    private var interceptorOpt = WebSocketInterceptorOpt()

    /**
     * Set to true by init; nothing in this class sets it back.
     */
    private var mIsInitAtomic = AtomicBoolean(false)

    private val ENGINE_TYPE = "websocket"

    /**
     * Last request JSON handed to sendChat; the failure and no-network paths read the request id
     * from it, and resetChat and unregisterListener reset it.
     */
    var sendMessage: String = ""


    /**
     * Receives each spliced result as JSON; its second argument is ignored.
     */
    private var chatFlowSplice = ChatFlowSplice { jsonString, _ ->
        if (chatListener == null) {
            LogUtils.i("WebSocketToAgentImpl", "chatFlowSplice onChatResult chatListener = null")
        }
        chatListener?.onChatResult(jsonString)
        // The end flag is read with optBoolean under ChatFlowSplice.getMultiTaskEndKey(); a missing key or
        // unparsable JSON counts as not ended, so onEnd and the report are skipped.
        if (parseTaskEnd(jsonString)) {
            chatListener?.onEnd()
            // Each parse helper falls back to an empty id when the JSON cannot be parsed, so the
            // report still goes out.
            var requestId = parseRequestId(jsonString)
            var sId = parseSId(jsonString)
            var traceId = parseTraceId(jsonString)
            VCodeDataReportUtil.reportResponse(
                ENGINE_TYPE,
                sId,
                traceId,
                requestId,
                true
            )
        }
    }


    override fun addFlowSubTypes(subTypes: ArrayList<String>) {
        chatFlowSplice.addSubTypes(subTypes)
    }

    /**
     * The splice stops first so no more results reach the listener, the stop message is built
     * before the interceptor is cleared, and it is sent before the socket is cancelled.
     */
    override fun cancelChat() {
        chatFlowSplice.stop()
        val stopMessage = interceptorOpt.createStopMessage()
        interceptorOpt.clear()
        webSocket?.sendMessage(stopMessage)
        webSocket?.cancel()
    }

    /**
     * Cannot fail as written: the socket is created, the flag is set, so the init report always
     * gets true, and the listener always gets onSuccess; taskClient is not read.
     */
    override fun init(
        kitParams: java.util.HashMap<String, String>,
        taskClient: ITaskClient,
        listener: InitListener?
    ) {
        KitLogUtils.info(TAG, "GPTKit.init $TAG begin")
        webSocket = OkWebSocket.create()
        mIsInitAtomic.set(true)
        VCodeDataReportUtil.reportInit(ENGINE_TYPE, kitParams, mIsInitAtomic.get())
        KitLogUtils.info(TAG, "GPTKit.init $TAG end success")
        listener?.onSuccess()
    }

    override fun isInit(): Boolean {
        return mIsInitAtomic.get()
    }

    override fun registerListener(chatListener: IChatListener) {
        this.chatListener = chatListener
        // Only installs the socket callbacks if init already ran; the listener field and the
        // network callback are set either way.
        webSocket?.setWebSocketListener(onMessage = { response ->
            //"main_type" = "data"
            if (JSONObject(response).optString(WsConstant.WS_MAIN_TYPE) == WsConstant.WS_DATA) {
                val requestId = parseRequestId(response)
                // Runs before the shortcut check, so the interceptor's task state also takes in
                // frames that are then turned into an error.
                interceptorOpt.onMessageReceived(response)
                //"subs_type" = "shortcut"
                if (JSONObject(response).optString(WsConstant.WS_SUBS_TYPE) == "shortcut" &&
                    !Utils.isAgentSupport(
                        KitContext.instance.getContext(),
                        4
                    )
                ) {
                    this.chatListener?.onChatError(
                        TaskConstant.StatusCode.Error.status,
                        requestId,
                        "agent版本过低,请升级agent"
                    )
                } else {
                    chatFlowSplice.onResult(response)
                }
            }
        }, onFailure = {
            val requestId = parseRequestId(sendMessage)
            if (interceptorOpt.checkTaskRunning()) {
                // While a task runs, the error waits for the countdown and is then reported as -4
                // whatever the original code; regained network can stop the countdown first.
                interceptorOpt.startCountDown(
                    { this.chatListener?.onChatError(-4, requestId, it.second.toString()) }
                )
            } else {
                this.chatListener?.onChatError(it.first, requestId, it.second.toString())
            }
        })
        NetworkStatusMonitor.getInstance(appContext).registerNetworkCallback(networkCallback)
    }

    /**
     * With a task running and the network back, the countdown stops, the old connection is dropped
     * and the reconnect message is sent; in every other case checkNetWork reports -2 if the
     * network is down.
     */
    private val networkCallback =
        object : NetworkStatusMonitor.Callback {
            override fun onStatusChanged(isNetworkAvailable: Boolean) {
                if (interceptorOpt.checkTaskRunning() && isNetworkAvailable) {
                    interceptorOpt.stopCountDown()
                    val reconnectMessage = interceptorOpt.createReconnectMessage()
                    webSocket?.disconnect()
                    KitLogUtils.debug(TAG, "断连续接")
                    webSocket?.sendMessage(reconnectMessage)
                } else {
                    checkNetWork()
                }
            }
        }

    /**
     * The pre-recommend request is serialized into extraData under firstIntention rec_system and
     * then goes out through sendRecommend.
     */
    override fun requestPreRecommend(recRequest: PreRecommendRequest) {
        sendRecommend(
            BaseRecommendRequest().apply {
                firstIntention = "rec_system"
                extraData = GsonUtils.toJson(recRequest)
            }
        )
    }

    override fun requestPreRecommend(recRequest: PreRecommendRequest, gptParams: BaseGptParams) {
        sendRecommend(
            BaseRecommendRequest().apply {
                firstIntention = "rec_system"
                extraData = GsonUtils.toJson(recRequest)
            },
            gptParams
        )
    }

    /**
     * Starts a new session id and forgets the last request; the socket is left as it is.
     */
    override fun resetChat() {
        KitContext.instance.refreshSessionId()
        sendMessage = ""
    }

    override fun resetConnect() {
        webSocket?.resetConnect()
    }

    override fun sendChat(requestJson: String) {
        // Stored before the network check so that the -2 error from checkNetWork carries this
        // request's id and body.
        sendMessage = requestJson
        if (!checkNetWork()) {
            return
        }
        TrackBus.sendMessage(requestJson)
        interceptorOpt.clear()
        // Invalid JSON throws here, after tracking and the interceptor reset but before onStart
        // and before anything is sent.
        val requestJsonObject = JSONObject(requestJson)
        // Started before the request goes out: the answer's first frames can come back before
        // sendMessage returns, and the listener clears what it gathered when it starts.
        chatListener?.onStart()
        webSocket?.sendMessage(requestJsonObject.toString())
    }

    /**
     * Wraps the extents as the data of a fresh BaseRequestParams.
     */
    override fun sendChat(messageExtents: BaseMessageExtents) {
        val sendJsonString = GsonUtils.toJson(BaseRequestParams().apply {
            data = messageExtents
        })
        sendChat(sendJsonString)
    }

    override fun sendChat(gptParams: BaseRequestParams) {
        val sendJsonString = GsonUtils.toJson(gptParams)
        sendChat(sendJsonString)
    }

    override fun sendEvent(event: EventConstant.ClientToServer, jsonStr: String) {
        KitLogUtils.debug(TAG, "sendEvent")
    }

    /**
     * Wraps the request as a cmd message with subs_type intention.
     */
    override fun sendIntention(intentionRequest: BaseIntentionRequest) {
        val sendJsonString = GsonUtils.toJson(BaseGptParams().apply {
            mainType = WsConstant.WS_CMD
            subsType = "intention"
            data = intentionRequest
        })
        sendChat(sendJsonString)
    }

    override fun sendIntention(intentionRequest: BaseIntentionRequest, gptParams: BaseGptParams) {
        // Sets mainType, subsType and data on the caller's own gptParams object, so the caller
        // sees those fields changed.
        val sendJsonString = GsonUtils.toJson(gptParams.apply {
            mainType = WsConstant.WS_CMD
            subsType = "intention"
            data = intentionRequest
        })
        sendChat(sendJsonString)
    }

    override fun sendRecommend(recommendRequest: BaseRecommendRequest) {
        // Built the same way as the intention request, with the recommend request as data.
        val sendJsonString = GsonUtils.toJson(BaseGptParams().apply {
            mainType = WsConstant.WS_CMD
            subsType = "intention"
            data = recommendRequest
        })
        sendChat(sendJsonString)
    }

    override fun sendRecommend(recommendRequest: BaseRecommendRequest, gptParams: BaseGptParams) {
        // Like the other overloads taking gptParams, this writes into the caller's object.
        val sendJsonString = GsonUtils.toJson(gptParams.apply {
            mainType = WsConstant.WS_CMD
            subsType = "intention"
            data = recommendRequest
        })
        sendChat(sendJsonString)
    }

    /**
     * Stops the splice and clears the interceptor before dropping the listener, removes the
     * network callback so no reconnect follows, and disconnects last.
     */
    override fun unregisterListener() {
        KitContext.instance.refreshSessionId()
        chatFlowSplice.stop()
        interceptorOpt.clear()
        sendMessage = ""
        chatListener = null
        NetworkStatusMonitor.getInstance(appContext).unregisterNetworkNetworkCallback(networkCallback)
        webSocket?.disconnect()
    }

    /**
     * Each parse helper catches only JSONException; a missing key gives an empty string from
     * optString.
     */
    private fun parseRequestId(jsonString: String): String {
        return try {
            val json = JSONObject(jsonString)
            json.optString(ChatFlowSplice.getRequestIdKey())
        } catch (e: JSONException) {
            KitLogUtils.errorWithThrowable("WebSocketToAgentImpl", "parseRequestId error is ", e)
            ""
        }
    }
    private fun parseSId(jsonString: String): String {
        return try {
            val json = JSONObject(jsonString)
            json.optString(ChatFlowSplice.getSidKey())
        } catch (e: JSONException) {
            KitLogUtils.errorWithThrowable("WebSocketToAgentImpl", "parseSId error is ", e)
            ""
        }
    }

    private fun parseTaskEnd(jsonString: String): Boolean {
        return try {
            val json = JSONObject(jsonString)
            json.optBoolean(ChatFlowSplice.getMultiTaskEndKey(), false)
        } catch (e: JSONException) {
            KitLogUtils.errorWithThrowable("WebSocketToAgentImpl", "parseSubsType error is ", e)
            false
        }
    }
    private fun parseTraceId(jsonString: String): String {
        return try {
            val json = JSONObject(jsonString)
            json.optString(ChatFlowSplice.getTraceIdKey())
        } catch (e: JSONException) {
            KitLogUtils.errorWithThrowable("WebSocketToAgentImpl", "parseTraceId error is ", e)
            ""
        }
    }

    /**
     * With no network, the listener gets errorCode, -2 by default, the last request's id and the
     * whole last request as the message; e.g. sendChat while offline reports -2 and sends nothing.
     */
    private fun checkNetWork(errorCode: Int = -2): Boolean {
        val isNetWork = NetWorkUtils.isNetworkAvailable(appContext)
        if (!isNetWork) {
            val requestId = parseRequestId(sendMessage)
            chatListener?.onChatError(errorCode, requestId, sendMessage)
        }
        return isNetWork
    }
}
