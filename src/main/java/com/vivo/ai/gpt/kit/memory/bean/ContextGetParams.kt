/*
 * Request parameters for a context lookup: GetParams plus a session id, a round count and an
 * optional millisecond time range, defaulting to null, 0 and null.
 */
package com.vivo.ai.gpt.kit.memory.bean

import androidx.annotation.Keep

/**
 * Context查询请求数据结构
 */
@Keep
class ContextGetParams : GetParams() {
    // 会话ID，使用其他查询条件时不需要，使用sid查询时必须
    var sid: String? = null

    // 对话轮次
    var round: Int = 0

    // 查询条件-时间范围 单位毫秒
    var time: Pair<Long, Long>? = null

    /**
     * Pair prints as (first, second), so a range of 1000 to 2000 shows as time=(1000, 2000).
     */
    override fun toString() = "ContextGetParams(" +
            "sid=$sid, " +
            "round=$round, " +
            "time=$time" +
            ")"
}
