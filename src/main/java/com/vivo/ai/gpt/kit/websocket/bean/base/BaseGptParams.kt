/*
 * Holds the Gson-mapped fields shared by requests and results, with JSON keys set by
 * SerializedName. Each new instance gets a fresh requestId and traceId and stamps requestTime with
 * its creation time. data defaults to a BaseMessageExtents object but can hold any payload.
 */
package com.vivo.ai.gpt.kit.websocket.bean.base

import com.google.gson.annotations.SerializedName
import com.vivo.ai.gpt.kit.core.KitContext
import java.util.UUID

open class BaseGptParams {
    /**
     * 页签(续聊)ID
     */
    @SerializedName("tab_id")
    var tabId: Int = 0

    /**
     * 会话ID
     */
    var sid: String = ""

    @SerializedName("request_id")
    var requestId: String = ""

    /**
     * 请求时间
     */
    @SerializedName("request_time")
    var requestTime: Long = System.currentTimeMillis()

    @SerializedName("trace_id")
    var traceId: String = ""

    @SerializedName("main_type")
    var mainType: String = "data"

    @SerializedName("subs_type")
    var subsType: String = "ask"

    /**
     * 多任务结束标志位
     */
    @SerializedName("multi_task_end")
    var multiTaskEnd: Boolean = false

    /**
     * 是否清空之前会话记忆
     */
    @SerializedName("clear_history")
    var clearHistory: Boolean = false

    var isLocal: Boolean = true

    var experience: Boolean = true

    var data: Any? = BaseMessageExtents()

    init {
        // A random UUID is used only when KitContext returns null, so an empty session ID is kept
        // as it is.
        sid = KitContext.instance.getSessionId() ?: UUID.randomUUID().toString()

        requestId = UUID.randomUUID().toString()

        traceId = UUID.randomUUID().toString()
    }
}
