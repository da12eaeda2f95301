/*
 * Resolves the WebSocket server address: a non-empty host from the system property read through
 * SystemPropertiesCompat wins, otherwise the fixed public URL is returned.
 */
package com.vivo.ai.gpt.kit.websocket

import com.vivo.ai.gpt.kit.utils.SystemPropertiesCompat

interface HttpApi {

    companion object {
        private const val WS_PUB = "wss://ws-api.example"
        private var WS_HOST_KEY = "sys.copilot_ws_host"
        fun wsUrl(): String {
            val host: String? = SystemPropertiesCompat.get(WS_HOST_KEY)
            return if (host.isNullOrEmpty()) WS_PUB else host
        }
    }
}
