/*
 * Mutable holder for the fields of one upload: the file's name, type, path or content, its session
 * and tracing ids, and options such as module, source, batch size and image compression.
 */
package com.vivo.ai.gpt.kit.upload.http

import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.upload.file.FileBean
import java.util.UUID

open class UploadRequest {
    var file_name: String = ""
    var type: String = ""
    /**
     * file_id, request_id and trace_id each start as a new random UUID for every instance.
     */
    var file_id: String = UUID.randomUUID().toString()
    /**
     * Falls back to a random UUID when KitContext returns no session id.
     */
    var sid: String = KitContext.instance.getSessionId() ?: UUID.randomUUID().toString()
    var request_id: String = UUID.randomUUID().toString()
    var trace_id: String = UUID.randomUUID().toString()
    var isFile: Boolean = true
    var file: String = ""
    var openid: String = ""
    var filePath: String = ""
    var module: String = "copilot"
    var fileBean: FileBean? = null
    var source: String = "1"
    var batch_size: Int = 0
    var experience: Boolean = false
    var extra: String = ""
    var verify_code: String = ""
    var isImageZip: Boolean = true
    var extendParams: HashMap<String, String>? = null

    /**
     * verify_code and isImageZip are left out of this text.
     */
    override fun toString(): String {
        return "UploadRequest(file_name='$file_name', type='$type', file_id='$file_id', sid='$sid', " +
                "request_id='$request_id', trace_id='$trace_id', isFile=$isFile, file='$file', " +
                "openid='$openid', filePath='$filePath', module='$module', fileBean=$fileBean, source='$source', " +
                "batch_size=$batch_size, experience=$experience, extra='$extra', extendParams=$extendParams)"
    }

}
