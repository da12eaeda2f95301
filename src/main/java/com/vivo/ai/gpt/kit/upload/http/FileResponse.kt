/*
 * Server reply to a file request, carrying ids, a URL, a task type and a result code; toString
 * lists every field.
 */
package com.vivo.ai.gpt.kit.upload.http

import com.vivo.ai.gpt.kit.StringBuilderHelper

/**
 * trace_id has no default, so every construction must supply it.
 */
class FileResponse(
    var file_id: String = "",
    var sid: String = "",
    var cid: String = "",
    var task_type: String = "",
    var url: String = "",
    var trace_id: String,
    var code: Int = -1,
    var msg: String = "",
    var task_id: String = ""
) {

    /**
     * Success only when code is 0, so the default of -1 counts as failure.
     */
    fun isSuccessful(): Boolean {
        return code == 0
    }

    /**
     * Builds the text with StringBuilderHelper, with string fields in single quotes and code
     * unquoted.
     */
    override fun toString(): String {

        val stringBuilder_toString =
            StringBuilderHelper.create("FileResponse(file_id='")
                .append(file_id)
                .append("', sid='")
                .append(sid)
                .append("', cid='")
                .append(cid)
                .append("', task_type='")
                .append(task_type)
                .append("', url='")
                .append(url)
                .append("', trace_id='")
                .append(trace_id)
                .append("', code=")
                .append(code)
                .append(", msg='")
                .append(msg)
                .append("',task_id='")
                .append(task_id)
                .append("')")


        return stringBuilder_toString.toString()
    }
}
