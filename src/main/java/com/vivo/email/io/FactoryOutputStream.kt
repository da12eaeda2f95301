/*
 * A ZipOutputStream over an in-memory buffer that hands the bytes gathered so far to a receiver
 * callback and then clears the buffer, after each data write, entry start, entry close and finish,
 * so an archive can be passed on in pieces.
 */
package com.vivo.email.io

import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

internal class FactoryOutputStream(private val mBuffer: ByteArrayOutputStream) : ZipOutputStream(mBuffer) {
    private var receiver: ((ByteArray) -> Unit)? = null
    var isFinished: Boolean = false
        private set

    private fun flushBuffer() {
        // Without a receiver the bytes stay buffered and go out with the next push after one is
        // set.
        if (receiver != null && mBuffer.size() > 0) {
            val bytes = mBuffer.toByteArray()
            receiver?.invoke(bytes)
            mBuffer.reset()
        }
    }

    fun setReceiver(receiver: (ByteArray) -> Unit) {
        this.receiver = receiver
    }

    override fun close() {
        runCatching {
            super.close()
        }
    }

    override fun write(b: ByteArray, off: Int, len: Int) {
        super.write(b, off, len)
        flush()
        flushBuffer()
    }

    override fun putNextEntry(e: ZipEntry?) {
        super.putNextEntry(e)
        flushBuffer()
    }

    override fun closeEntry() {
        super.closeEntry()
        flushBuffer()
    }

    override fun finish() {
        // Set before super.finish, so it reads true even if finishing throws.
        isFinished = true
        super.finish()
        flushBuffer()
    }
}
