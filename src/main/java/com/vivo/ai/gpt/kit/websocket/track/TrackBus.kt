package com.vivo.ai.gpt.kit.websocket.track

import android.util.Log
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.ipc.IPCInvokerManager
import com.vivo.ai.gpt.kit.utils.SystemPropertiesCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A utility object for tracking and sending messages through IPC (Inter-Process Communication)
 * if the "sys.copilot_test" system property is set to "open".
 */
internal object TrackBus : ITrack {

    /**
     * Read once when the object is first used, so changing the property later has no effect until
     * the process restarts.
     */
    private val isOpen: Boolean = "open" == SystemPropertiesCompat.get("sys.copilot_test")
    private val scope = CoroutineScope(Job() + Dispatchers.IO)

    /**
     * Checks if tracking is enabled. If so, invokes the provided block with the IPCInvokerManager instance.
     *
     * @param block A lambda that will be executed with the IPCInvokerManager instance if tracking is enabled.
     */
    private fun invokeIfOpen(block: (IPCInvokerManager) -> Unit) {
        val context = KitContext.appContext
        if (isOpen) {
            try {
                // The manager is fetched only when tracking is open, so no IPC connection is made
                // otherwise; any throw is logged instead of escaping into the coroutine.
                block(IPCInvokerManager.getInstance(context))
            } catch (e: Throwable) {
                Log.e(TAG, "Error invoking IPC method.", e)
            }
        }
    }

    /**
     * Sends a result message via IPC.
     *
     * @param message The text of the result.
     */
    override fun returnResult(message: String) {
        // Runs on the IO dispatcher so callers never block on IPC; the scope's plain Job means one
        // failed launch cancels the scope and later launches.
        scope.launch {
            invokeIfOpen { ipc ->
                try {
                    // The "S:" prefix marks a result and "C:" a chat message, both under the same
                    // "chat_send" key.
                    ipc.addString("chat_send", "S:$message")
                } catch (e: Throwable) {
                    Log.e(TAG, "Error sending chat result.", e)
                }
            }
        }
    }

    /**
     * Sends a regular chat message via IPC.
     *
     * @param message The chat message text.
     */
    override fun sendMessage(message: String) {
        scope.launch {
            invokeIfOpen { ipc ->
                try {
                    ipc.addString("chat_send", "C:$message")
                } catch (e: Throwable) {
                    Log.e(TAG, "Error sending chat message.", e)
                }
            }
        }
    }

    /**
     * Sends a URL via IPC.
     *
     * @param message The URL to be sent.
     */
    override fun sendUrl(message: String) {
        scope.launch {
            invokeIfOpen { ipc ->
                try {
                    // Unlike the chat entries, this uses putString with no prefix under its own
                    // key.
                    ipc.putString("chat_url", message)
                } catch (e: Throwable) {
                    Log.e(TAG, "Error sending chat URL.", e)
                }
            }
        }
    }

    private const val TAG = "TrackBus"
}
