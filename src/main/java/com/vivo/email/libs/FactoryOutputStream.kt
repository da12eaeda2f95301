package com.vivo.email.libs

import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Simply put, this is a wrapper class of the [ZipOutputStream], and it just changes it as a packaging Factory.
 * Actually, the factory output stream will read the data from the buffer of the [ZipOutputStream], and then receive
 * the data, and drain the buffer of the factory.
 */
private class FactoryOutputStream(private val mBuffer: ByteArrayOutputStream) : ZipOutputStream(mBuffer) {
    private var mReceiver: ((byteArray: ByteArray) -> Unit)? = null
    private var mIsFinished: Boolean = false

    fun registerReceiver(receiver: (byteArray: ByteArray) -> Unit) {
        mReceiver = receiver
    }

    fun finished(): Boolean {
        return mIsFinished
    }

    override fun putNextEntry(entry: ZipEntry) {
        super.putNextEntry(entry)
        notifyBufferChanged()
    }

    override fun closeEntry() {
        super.closeEntry()
        notifyBufferChanged()
    }

    override fun finish() {
        // Set before finishing so the receiver already sees finished() as true for the last bytes.
        mIsFinished = true
        super.finish()
        notifyBufferChanged()
    }

    override fun write(b: ByteArray, off: Int, len: Int) {
        super.write(b, off, len)
        // Flushing pushes deflated data into the buffer before it is handed on.
        flush()
        notifyBufferChanged()
    }

    private fun notifyBufferChanged() {
        mReceiver?.apply {
            // Each receiver call gets only the bytes produced since the last call, because the
            // buffer is reset after handing them on; with no receiver, bytes build up in the
            // buffer.
            if (mBuffer.size() > 0) {
                invoke(mBuffer.toByteArray())
                // Reset the buffer.
                mBuffer.reset()
            }
        }
    }
}
