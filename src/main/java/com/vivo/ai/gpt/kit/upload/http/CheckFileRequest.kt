/*
 * Gson serializes these check-file request parameters under their SerializedName keys. Each
 * instance starts with fresh random trace and request ids and empty file, task and open ids.
 */
package com.vivo.ai.gpt.kit.upload.http

import com.google.gson.annotations.SerializedName
import com.vivo.ai.gpt.kit.core.KitContext
import java.util.UUID

/**
 * 文件校验请求参数
 */
open class CheckFileRequest {
    var module: String = ""
    var sid: String
    @SerializedName("file_id")
    var fileId: String
    @SerializedName("trace_id")
    var traceId: String
    @SerializedName("request_id")
    var requestId: String
    @SerializedName("openid")
    var openId: String
    @SerializedName("task_id")
    var taskId: String
    init {
        // Without a kit session id, sid becomes a new random UUID.
        sid = KitContext.instance.getSessionId() ?: UUID.randomUUID().toString()
        traceId = UUID.randomUUID().toString()
        requestId = UUID.randomUUID().toString()
        openId = ""
        fileId = ""
        taskId = ""
    }
}
