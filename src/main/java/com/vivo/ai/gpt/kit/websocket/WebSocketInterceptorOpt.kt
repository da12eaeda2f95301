/*
 * Tracks the latest message of a multi-task chat and builds follow-up commands from it.
 * onMessageReceived stores the raw text and its idx, which the check and create methods read, and
 * clear resets both. The countdown runs a callback on an IO coroutine after 30 seconds unless
 * stopCountDown cancels it first.
 */
package com.vivo.ai.gpt.kit.websocket

import com.vivo.ai.gpt.kit.core.KitConfig
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

// The first protocol version, 4.1.2 written as 412, whose agent runs several tasks in one chat.
private const val DOM_PROTOCOL_VERSION_412 = 412

class WebSocketInterceptorOpt {

    /**
     * Zero when the last message had no idx or ended the multi-task run.
     */
    private var idx = 0

    /**
     * Starts as "{}" so the create methods can parse it before any message arrives.
     */
    private var lastOptMessage = "{}"

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun checkTaskRunning(): Boolean {
        // A missing or non-integer version gives false. For example, "412" with idx 2 counts as
        // running, while "411" does not.
        val isMultiTaskSupport = (KitConfig.instance.getParams()["protocolVersion"] as String?)
            ?.toIntOrNull()?.let { it >= DOM_PROTOCOL_VERSION_412 } == true
        return (idx >= 1 && isMultiTaskSupport).also {
            KitLogUtils.debug("OkWebSocket", "taskRunning:$it")
        }
    }

    fun clear() {
        idx = 0
        lastOptMessage = "{}"
    }

    fun startCountDown(function: () -> Unit) {
        // Each call launches its own timer, so two calls without stopCountDown run the callback
        // twice.
        scope.launch {
            KitLogUtils.debug("OkWebSocket", "startCountDown")
            delay(30_000)
            function()
        }
    }

    fun stopCountDown() {
        KitLogUtils.debug("OkWebSocket", "stopCountDown")
        // Only the pending countdowns are cancelled, so the scope stays usable for a later
        // startCountDown.
        scope.coroutineContext.cancelChildren()
    }

    @Throws(JSONException::class)
    fun onMessageReceived(message: String) {
        // Malformed text throws here, before any state changes, so the previous message stays in
        // use.
        val json = JSONObject(message)
        lastOptMessage = message
        idx = json.optInt("idx")
        if (json.optBoolean("multi_task_end")) {
            idx = 0
        }
    }

    fun createReconnectMessage(): String {
        return JSONObject(lastOptMessage).run {
            remove("data")
            remove("idx")
            put("data", JSONObject().apply {
                // Asks for the step after the last one seen: idx 2 gives data idx 3.
                put("idx", idx + 1)
                put("text", "")
            })
            put("main_type", "cmd")
            put("subs_type", "get_session_cache")
            put("request_id", UUID.randomUUID().toString())
            toString()
        }
    }

    fun createStopMessage(): String {
        return JSONObject(lastOptMessage).run {
            remove("data")
            remove("idx")
            put("main_type", "cmd")
            put("subs_type", "stop")
            put("request_id", UUID.randomUUID().toString())
            toString()
        }
    }
}
