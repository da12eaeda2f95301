/*
 * Forwards diagnostic chat traffic to another process through IPCInvokerManager without blocking
 * the caller. Each public send method launches a coroutine that passes a lambda to invokeIfOpen,
 * which runs it only when the test property was "open" at class load. The lambda writes one
 * prefixed string under a channel key with addString, and errors are logged rather than rethrown.
 */
package com.vivo.ai.gpt.kit.ipc

import android.util.Log
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.utils.GsonUtils
import com.vivo.ai.gpt.kit.utils.SystemPropertiesCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object KitTrackBus {

    private const val TAG = "TrackBus"

    // Tracking is only forwarded when the system property is set to "open"
    private val isOpen = SystemPropertiesCompat.get("sys.copilot_test") == "open"
    /**
     * Sends run on the multi-threaded IO dispatcher, so messages from rapid successive calls may
     * arrive out of order.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)

    /**
     * The catch covers getInstance and the block, so one failed send does not affect later ones.
     */
    private fun invokeIfOpen(block: (IPCInvokerManager) -> Unit) {
        val context = KitContext.instance.getAppContext()
        if (isOpen) {
            try {
                block(IPCInvokerManager.getInstance(context))
            } catch (e: Throwable) {
                Log.e(TAG, "Error invoking IPC method.", e)
            }
        }
    }

    fun sendKitInit(message: Map<String, String>) {

        scope.launch {
            invokeIfOpen {
                try {
                    // "chat_send" carries three kinds of messages, told apart only by their
                    // prefixes.
                    it.addString("chat_send", "KIT-I:" + GsonUtils.toJson(message))
                } catch (e: Throwable) {
                    Log.e(TAG, "Error sending chat message.", e)
                }
            }
        }
    }

    fun sendSse(upInfo: IPCParams) {

        scope.launch {
            invokeIfOpen {
                try {
                    // SSE traffic is the only kind sent under a separate key.
                    it.addString("sse_chat", "SSE:" + GsonUtils.toJson(upInfo))
                } catch (e: Throwable) {
                    Log.e(TAG, "Error sending chat message.", e)
                }
            }
        }
    }

    fun sendUp(upInfo: IPCParams) {

        scope.launch {
            invokeIfOpen {
                try {
                    it.addString("chat_send", "UCS:" + GsonUtils.toJson(upInfo))
                } catch (e: Throwable) {
                    Log.e(TAG, "Error sending chat message.", e)
                }
            }
        }
    }

    fun sendWsMessage(message: String) {

        scope.launch {
            invokeIfOpen {
                try {
                    // The message is sent as given, without JSON encoding.
                    it.addString("chat_send", "KIT-C:$message")
                } catch (e: Throwable) {
                    Log.e(TAG, "Error sending chat message.", e)
                }
            }
        }
    }

}
