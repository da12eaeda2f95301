package com.vivo.ai.gpt.kit.upload.http.chunk

import com.vivo.ai.gpt.kit.upload.http.UploadRequest

/**
 * An upload sent in slices: slice_num is the 1-based index of the slice being sent, total_num how
 * many slices the file was cut into.
 */
class ChunkUploadRequest : UploadRequest() {
    var slice_num: Int = 1
    var total_num: Int = 1

    override fun toString(): String {
        return "ChunkUploadRequest(slice_num=$slice_num, total_num=$total_num, ${super.toString()})"
    }
}
