/*
 * Holds the field names, values and messages of the websocket protocol along with keys for client
 * details. WebSocketToCloudImpl compares main_type with WS_DATA to choose which frames to splice
 * and marks its outgoing intention and recommend requests with WS_CMD.
 */
package com.vivo.ai.gpt.kit.websocket

object WsConstant {

    /**
     * The log tag names OkWebSocket, not this object.
     */
    const val TAG = "OkWebSocket"

    // main type
    const val WS_MAIN_TYPE = "main_type"

    // data
    const val WS_DATA = "data"

    // cmd
    const val WS_CMD = "cmd"

    // "request_id"
    const val WS_REQUEST_ID = "request_id"

    // "subs_type"
    const val WS_SUBS_TYPE = "subs_type"

    const val WS_TASK_END = "multi_task_end"

    // text
    const val WS_TEXT = "text"

    // start
    const val WS_START = "start"

    // stop
    const val WS_STOP = "stop"

    // get_session_cache
    const val WS_CACHE = "get_session_cache"

    // idx
    const val WS_IDX = "idx"

    // Software caused connection abort
    const val WS_NET_ERROR = "Software caused connection abort"

    const val WS_UNKNOWN = "Unknown exception disconnection"

    const val BUSINESSNAME: String = "businessName"
    const val VERSIONNAME: String = "versionName"
    const val VERSIONCODE: String = "versionCode"
    const val KITPROTOCOLVERSION: String = "kitProtocolVersion"
    const val PROTOCOLVERSION: String = "protocolVersion"
}
