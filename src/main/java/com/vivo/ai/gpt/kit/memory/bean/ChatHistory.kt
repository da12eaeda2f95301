/*
 * Holds one conversation turn for the memory module as plain mutable fields. Strings default to
 * empty, timestamp and securityLevel to zero, and intention to null. @Keep keeps the class and its
 * members under these names.
 */
package com.vivo.ai.gpt.kit.memory.bean

import androidx.annotation.Keep

/**
 * 对话历史数据结构
 */
@Keep
class ChatHistory {
    /** 会话ID */
    var sid: String = ""

    /** 本轮对话结束后的traceId */
    var traceId: String = ""

    /** 用户提问 */
    var query: String = ""

    /** 输出answer内容 */
    var response: String = ""

    /** 业务相关信息，json格式的字符串 */
    var extra: String = ""

    /** 用户提问解析意图，通常为单个枚举值，无意图可为null */
    var intention: List<String>? = null

    /** 会话发生时间（UTC时间戳，精度ms） */
    var timestamp: Long = 0L

    /** 会话安全等级 */
    var securityLevel: Int = 0

    /** 对话发起方 user assistant */
    var producer: String = ""

    /**
     * String fields are quoted, but intention prints as the list's own text, so a null intention
     * appears as intention=null.
     */
    override fun toString(): String {
        return "ChatHistory(sid='$sid', traceId='$traceId', query='$query', response='$response', " +
                "extra='$extra', intention=$intention, timestamp=$timestamp, " +
                "securityLevel=$securityLevel, producer='$producer')"
    }
}
