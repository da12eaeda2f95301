/*
 * Wraps an OkHttp request body to report upload progress. writeTo sends the wrapped body's bytes
 * through a CountingSink, which adds each written chunk to a running total and passes the
 * percentage of contentLength to the optional callback.
 */
package com.vivo.ai.gpt.kit.upload.http

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import okio.Sink

class CountingRequestBody(private val requestBody: RequestBody, private val progressListener: UploadFileCallback?) : RequestBody() {

    override fun contentLength(): Long {
        return requestBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    override fun writeTo(sink: BufferedSink) {
        val countingSink = CountingSink(sink,progressListener,contentLength())
        val bufferedSink = countingSink.buffer()
        requestBody.writeTo(bufferedSink)
        // Flushing pushes the last buffered bytes through the counting sink, so the final chunk is
        // counted and reported.
        bufferedSink.flush()
    }

    inner class CountingSink(
        sink: Sink,
        private val progressListener: UploadFileCallback?,
        private val contentLength: Long
    ) : ForwardingSink(sink) {
        private var bytesWritten: Long = 0

        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            bytesWritten += byteCount
            // Integer percentage, e.g. 512 of 2048 bytes gives 25.
            val progress = (bytesWritten * 100 / contentLength).toInt()
            progressListener?.onProgress(progress)
        }
    }
}
