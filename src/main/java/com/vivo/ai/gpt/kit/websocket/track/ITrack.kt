package com.vivo.ai.gpt.kit.websocket.track

/**
 * Where test builds mirror the websocket traffic: results, sent messages and the urls used.
 */
interface ITrack {
    fun returnResult(message: String)
    fun sendMessage(message: String)
    fun sendUrl(message: String)
}
