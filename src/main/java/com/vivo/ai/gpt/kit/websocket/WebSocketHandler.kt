/*
 * Contract for a WebSocket client: connect, send, close or reset, and report the handshake
 * response, text messages and failures through listeners.
 */
package com.vivo.ai.gpt.kit.websocket

import okhttp3.Response

interface WebSocketHandler {

    fun connect(systemTime: String = "")

    fun isAvailable(): Boolean

    fun disconnect()

    fun sendMessage(msg: String)

    fun cancel()

    fun resetConnect()

    fun setWebSocketListener(
        onResponse: ((Response) -> Unit)? = null,
        onMessage: ((String) -> Unit)? = null,
        onFailure: ((Pair<Int, String>) -> Unit)? = null
    )
}
