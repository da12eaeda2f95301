/*
 * Tracks a chunked upload of one file; the current chunkIndex gives both the chunk's byte offset
 * and the percent done.
 */
package com.vivo.ai.gpt.kit.upload.http.chunk

class ChunkFileEntity(
    var filePath: String,
    var fileId: String,
    var fileLength: Long,
    var requestId: String,
    var blockSize: Long,
    var chunkTotalNum: Int
) {
    var chunkIndex = 0
    var curProgress = 0

    fun getUploadOffset(): Long {
        // For example, chunkIndex 2 with blockSize 1000 starts at byte 2000.
        return chunkIndex * blockSize
    }

    fun getUploadProgress(): Int {
        return if (chunkIndex < 0) {
            0
        } else {
            (chunkIndex + 1) * 100 / chunkTotalNum
        }
    }

    fun isUploadSuccess(): Boolean {
        return chunkIndex > 0 && chunkIndex * 100 / chunkTotalNum == 100
    }

}
