/*
 * Bridges OkHttpSse stream callbacks to a client ISseListener. chatSseListener hands results to
 * dispatchSseEvent, which appends streamed fragments to contentBuffer and re-emits each message
 * carrying the full text so far. A close or error event sends a final result, records the outcome
 * in IPCParamsCache for KitTrackBus, reports it, and clears the per-stream state. The buffer, the
 * last data and event objects and contentStarted are shared across calls, so events must arrive in
 * order and one stream at a time. initSse or init must run before streaming; resetConfig pushes
 * new parameters to KitConfig and OkHttpSse.
 */
package com.vivo.ai.gpt.kit.sse

import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler

import androidx.core.os.HandlerCompat

import com.vivo.ai.gpt.kit.core.KitConfig
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.init.InitListener
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.gpt.kit.ipc.IPCParamsCache
import com.vivo.ai.gpt.kit.ipc.KitTrackBus
import com.vivo.ai.gpt.kit.ktx.getPackageName
import com.vivo.ai.gpt.kit.sse.http.GptKitQuestion
import com.vivo.ai.gpt.kit.sse.http.ISseListener
import com.vivo.ai.gpt.kit.sse.http.OkHttpSse
import com.vivo.ai.gpt.kit.sse.http.SseConfig
import com.vivo.ai.gpt.kit.utils.NetWorkUtils
import com.vivo.ai.gpt.kit.vcode.VCodeDataReportUtil
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient

import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

class OkHttpSseImpl : IOkHttpSseStream {

    companion object {
        const val TAG = "GptKit-OkHttpSse"
    }

    /**
     * Set true by either init path and false by unInit; isInit reads it.
     */
    private var initialized = AtomicBoolean(false)
    private var question: GptKitQuestion? = null
    private val channel = "sse"
    /**
     * Collects the fragments of the current stream; dispatchSseEvent appends to it and resetState
     * clears it.
     */
    private val contentBuffer = StringBuilder()
    /**
     * Set only when a fragment arrives under data.content. On close, the buffered text replaces
     * the raw close payload only when this is true.
     */
    private var contentStarted = false // 标志位，默认为 false
    /**
     * The last type-1 data object and the event that held it; on close the buffered text is
     * written into dataObj and flowObj is sent. resetState does not clear them.
     */
    private var dataObj = JSONObject()
    private var flowObj = JSONObject()
    private var listener: ISseListener? = null
    /**
     * Receives OkHttpSse callbacks. Results go through dispatchSseEvent, while errors are recorded
     * in the shared IPC params and tracked before being passed on.
     */
    private val chatSseListener = object : ISseListener {
        override fun onChatResult(type: String, result: String) {
            dispatchSseEvent(type, result)
        }

        override fun onChatError(
            code: Int,
            message: String,
            requestId: String,
            extras: Map<String, String>
        ) {
            // Code and message are stored first, so the event sent by sendSse carries this error.
            IPCParamsCache.ipcParams.code = code
            IPCParamsCache.ipcParams.respons = message
            KitTrackBus.sendSse(IPCParamsCache.ipcParams)
            listener?.onChatError(code, message, requestId, extras)
            KitLogUtils.info(TAG, "onChatError code=${code},requestId=${requestId}")
        }
    }

    /**
     * When the network drops while a question is held, this waits 100 ms on a Handler. If no
     * network is available by then, it reports an error to the listener.
     */
    private val netWorkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onLost(network: Network) {
            KitLogUtils.debug(TAG, "NetworkCallback:onLost")
            question?.let {
                val handler = Handler()
                HandlerCompat.postDelayed(handler, {
                    checkNetwork(requestId = it.request_id)
                }, "net", 100)
            }
        }
    }
    /**
     * Returns false and sends the listener an error with the given code (default -1) when no
     * network is available; otherwise returns true.
     */
    private fun checkNetwork(
        code: Int = -1,
        requestId: String
    ): Boolean {
        if (!NetWorkUtils.isNetworkAvailable(KitContext.appContext)) {
            listener?.onChatError(code, "There is currently no network check network.", requestId, emptyMap())
            return false
        }
        return true
    }

    /**
     * Clears the per-stream state after a close or an error; dataObj and flowObj are left
     * unchanged.
     */
    private fun resetState() {
        contentBuffer.clear()
        question = null
        contentStarted = false
    }

    // Function to dispatch the SSE event
    private fun dispatchSseEvent(type: String, result: String) {
        // Parse the JSON string once to reduce multiple parsing operations
        val resultJSONObject = JSONObject(result)
        // Extract common fields once outside the ifCondition
        val dataJSONObject = resultJSONObject.optJSONObject("data")
        // There are three cases: close ends the stream, error reports a failure, and every other
        // type is treated as a streamed message.
        if (type == "close") {
            // The accumulated text is sent only if a content fragment began it. For example,
            // fragments "Hel" and "lo" give data.content "Hello" in the close event. Streams with
            // only message fragments fall through to the raw result.
            if (contentBuffer.isNotEmpty()&&contentStarted) {
                dataObj.putOpt("content", contentBuffer.toString())
                flowObj.putOpt("data", dataObj)
                listener?.onChatResult(type, flowObj.toString())
                IPCParamsCache.ipcParams.respons = flowObj.toString()
            } else {
                listener?.onChatResult(type, result)
                IPCParamsCache.ipcParams.respons = result
            }
            // Code 0 marks a normal end in the tracked IPC params.
            IPCParamsCache.ipcParams.code = 0
            KitTrackBus.sendSse(IPCParamsCache.ipcParams)

            // Cleanup or reset variables related to partial message
            resetState()
            // request_id is read from the top level of the event, not from data.
            val requestId = resultJSONObject.optString("request_id")
            KitLogUtils.info(TAG, "dealBushRequire SseEventType.CLOSE requestId=${requestId}")
            VCodeDataReportUtil.reportResponse(
                channel, "", "", requestId,
                true)
        } else if (type == "error") {
            // A missing data, message or code falls back to an empty string and 0.
            val message = dataJSONObject?.optString("message") ?: ""
            val code = dataJSONObject?.optInt("code") ?: 0
            val requestId = resultJSONObject.optString("request_id")
            val extraData = dataJSONObject?.optJSONObject("extra_data")

            // Copy the entries of extra_data, if any, into extraFiled
            val extraFiled = mutableMapOf<String, String>().apply {
                extraData?.let {
                    // If keys() yields null, the apply block returns early with an empty map;
                    // otherwise every value is copied as a string via optString.
                    for (key in it.keys() ?: return@apply) {
                        put(key, it.optString(key))
                    }
                }
            }
            listener?.onChatError(code, message, requestId, extraFiled)
            IPCParamsCache.ipcParams.code = code
            IPCParamsCache.ipcParams.respons = message
            KitTrackBus.sendSse(IPCParamsCache.ipcParams)
            // Cleanup or reset variables related to partial message
            resetState()
            KitLogUtils.info(
                TAG,
                "dealBushRequire SseEventType.ERROR requestId=${requestId},code=${code}"
            )

            // Reports a failure with the code as text, for example 1001 as "1001".
            VCodeDataReportUtil.reportResponse(
                channel, "", "", requestId,
                false, code.toString())
        } else {
            try {
                // Only type 1 events are accumulated; any other type is forwarded unchanged as a
                // message event.
                if (resultJSONObject.optInt("type") == 1) {
                    // Check if the data contains "content"
                    if (dataJSONObject?.hasContent() == true) {
                        contentStarted = true
                        val content = dataJSONObject.optString("content")
                        contentBuffer.append(content)
                        // The outgoing event carries the full text so far, not the fragment. After
                        // "Hel" and then "lo", the second event's content is "Hello".
                        dataJSONObject.putOpt("content", contentBuffer.toString())
                        resultJSONObject.putOpt("data", dataJSONObject)
                        dataObj = dataJSONObject
                        flowObj = resultJSONObject
                        listener?.onChatResult("message", resultJSONObject.toString())
                    } else if (dataJSONObject?.hasMessage() == true) {
                        // Message fragments share contentBuffer with content fragments but do not
                        // set contentStarted, so close sends the raw payload for them.
                        val content = dataJSONObject.optString("message")
                        contentBuffer.append(content)
                        dataJSONObject.putOpt("message", contentBuffer.toString())
                        resultJSONObject.putOpt("data", dataJSONObject)
                        dataObj = dataJSONObject
                        flowObj = resultJSONObject
                        listener?.onChatResult("message", resultJSONObject.toString())
                    }else{
                        // A type 1 event with neither content nor message passes through
                        // unchanged.
                        listener?.onChatResult("message", result)
                    }
                } else {
                    listener?.onChatResult("message", result)
                }
            } catch (e: Exception) {
                // Any exception in this branch, including one thrown by the listener's
                // onChatResult, is only logged, and the event goes no further.
                KitLogUtils.debug(TAG, "JSON parsing failed")
            }
        }
    }

    // Extension functions to check whether the JSONObject contains "content" or "message"
    private fun JSONObject.hasContent(): Boolean = this.has("content")
    private fun JSONObject.hasMessage(): Boolean = this.has("message")

    /**
     * Sets the business version from the package name and initializes OkHttpSse before onSuccess.
     * Unlike init, it is not synchronized and calls onSuccess before setting the flag.
     */
    override fun initSse(kitParams: HashMap<String, String>, listener: InitListener?) {
        KitLogUtils.info(TAG,"GPTKit.init OkHttpSseImpl begin")
        SseConfig.businessVersion = getPackageName(KitContext.appContext).toString()
        OkHttpSse.init(kitParams)
        listener?.onSuccess()
        initialized.set(true)
        VCodeDataReportUtil.reportInit(channel, kitParams, initialized.get())
        KitLogUtils.info(TAG,"GPTKit.init OkHttpSseImpl end success")
    }

    /**
     * Same steps as initSse without the logging, done while holding this object's monitor. The
     * flag is set before onSuccess, so isInit is already true inside the callback.
     */
    @Synchronized
    override fun init(kitParams: HashMap<String, String>, taskClient: ITaskClient,listener: InitListener?) {
        SseConfig.businessVersion = getPackageName(KitContext.appContext).toString()
        OkHttpSse.init(kitParams)
        initialized.set(true)
        VCodeDataReportUtil.reportInit(channel, kitParams, initialized.get())
        listener?.onSuccess()
    }

    /**
     * Uses the same monitor as init, so a call made during an init waits for it to finish.
     */
    @Synchronized
    override fun isInit() = initialized.get()

    /**
     * Updates both the global KitConfig and OkHttpSse; the initialized flag is left as it is.
     */
    override fun resetConfig(kitParams: HashMap<String, String>) {
        KitLogUtils.info(TAG,"resetConfig" )
        KitConfig.instance.setParams(kitParams)
        OkHttpSse.updateConfig(kitParams)
    }

    /**
     * Runs the inherited unInit, then clears the flag so isInit returns false.
     */
    override fun unInit() {
        super.unInit()
        initialized.set(false)
    }
}
