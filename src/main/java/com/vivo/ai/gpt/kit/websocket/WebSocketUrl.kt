/*
 * Builds a URL query string from name-value pairs; setQueryParam returns this for chaining, and a
 * repeated name replaces the earlier value.
 */
package com.vivo.ai.gpt.kit.websocket

/**
 * 用于构造WebSocket连接的URL参数.
 */

class WebSocketUrl {

    private var queryParams: MutableMap<String, String> = HashMap()

    fun setQueryParam(name: String, value: String): WebSocketUrl {
        this.queryParams[name] = value
        return this
    }

    /**
     * Names and values are joined without encoding, in HashMap order; {a=1} gives "?a=1".
     */
    fun getParams(): String {
        if (queryParams.isEmpty()) return ""
        val pairs = queryParams.map {
            "${it.key}=${it.value}"
        }
        return "?" + pairs.joinToString("&")
    }
}
