package com.vivo.ai.gpt.kit.sse.http

/**
 * Hears one SSE answer as it streams: each event with its type, or the error that ended it.
 */
interface ISseListener {
    fun onChatResult(event: String, data: String)
    fun onChatError(code: Int, message: String, requestId: String, extras: Map<String, String>)
}
