/*
 * Reports a process-wide flag that OkWebSocket rewrites on every connectState change.
 */
package com.vivo.ai.gpt.kit.websocket

class NetClientImpl : IComponentNetClient {

    companion object {
        var isWsConnect: Boolean = false
    }

    override fun isWsConnect(): Boolean {
        return NetClientImpl.isWsConnect
    }
}
