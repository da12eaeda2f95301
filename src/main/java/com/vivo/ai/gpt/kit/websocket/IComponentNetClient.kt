/*
 * Contract that reports whether the chat WebSocket is connected; NAME labels the component.
 */
package com.vivo.ai.gpt.kit.websocket

interface IComponentNetClient {

    fun isWsConnect(): Boolean

    companion object {
        val NAME = "Net"
    }

}
