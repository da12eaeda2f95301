/*
 * Writes a carriage return before each line feed that does not already follow one, so "a\nb" goes
 * out as "a\r\nb" and "a\r\nb" passes through unchanged.
 */
package com.vivo.email.io

import java.io.FilterOutputStream
import java.io.OutputStream

/**
 * Process "\n" to "\r\n" while writing into the underlying output stream.
 */
class UnifyEOLOutputStream(out: OutputStream) : FilterOutputStream(out) {

    private var lastByte = 0

    private var lfWrittenOnFlush = false

    /**
     * A trailing '\r' gets its '\n' here, and lfWrittenOnFlush makes write drop the next '\n', so
     * "\r", flush, "\n" still gives a single "\r\n".
     */
    override fun flush() {
        if (lastByte == '\r'.toInt()) {
            super.write('\n'.toInt())
            lastByte = '\n'.toInt()
            lfWrittenOnFlush = true
        }
        super.flush()
    }

    override fun write(b: Int) {
        if (lfWrittenOnFlush) {
            lfWrittenOnFlush = false
            if (b == '\n'.toInt()) return
        }
        when {
            b == '\n'.toInt() && lastByte != '\r'.toInt() -> super.write('\r'.toInt())
            else -> {}
        }
        super.write(b)
        lastByte = b
    }

    companion object
}
