/*
 * Request body for one chunk, written to the sink in 5 KB slices with a flush after each, so
 * progress can be reported while the bytes go out. The first report comes after 17 slices and then
 * every 16 slices. Each report works out the whole file's percentage from the shared
 * ChunkFileEntity and fires callback.onProgress only when that percentage has risen.
 */
package com.vivo.ai.gpt.kit.upload.http.chunk

import com.vivo.ai.gpt.kit.upload.http.UploadFileCallback
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okio.BufferedSink

class ChunkRequestBody(
    private val content: ByteArray, private val contentType: String,
    private var chunkFileEntity: ChunkFileEntity, private val callback: UploadFileCallback
) : RequestBody() {
    private val ONE_CHUNK_SIZE = 5 * 1024

    override fun contentLength(): Long {
        return content.size.toLong()
    }

    override fun contentType(): MediaType? {
        return contentType.toMediaTypeOrNull()
    }

    override fun writeTo(sink: BufferedSink) {
        // Rounds up: 12288 bytes gives 2 full slices plus one 2048-byte slice, and empty content
        // writes nothing.
        val chunk = content.size / ONE_CHUNK_SIZE + if (content.size % ONE_CHUNK_SIZE != 0) 1 else 0
        var writeOffset = 0
        var progressCount = 0
        for (i in 0 until chunk) {
            // 如果是最后一块时，长度为总长度减已发送长度，否则为ONE_CHUNK_SIZE
            val writeSize =
                if (i != chunk - 1) ONE_CHUNK_SIZE else content.size - writeOffset
            sink.write(content, writeOffset, writeSize)
            sink.flush()
            writeOffset += writeSize
            if (progressCount == 16) {
                progressCount = 0
                // offset of this chunk in the whole file, assuming 5 MB per upload chunk
                val uploadOffset = chunkFileEntity.chunkIndex * (5 * 1024 * 1024L) + writeOffset
                // Nothing is reported once the offset reaches fileLength, and the curProgress
                // check stops repeated or falling values. For example, chunkIndex 1, 87040 bytes
                // written and a 20 MB file give 25.
                if (uploadOffset < chunkFileEntity.fileLength) {
                    val progress = (uploadOffset * 100 / chunkFileEntity.fileLength).toInt()
                    if (progress > chunkFileEntity.curProgress) {
                        callback.onProgress(progress)
                        chunkFileEntity.curProgress = progress
                    }
                }
            }
            progressCount++
        }
    }
}
