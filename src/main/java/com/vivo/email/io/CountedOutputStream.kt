/*
 * Passes every written byte to the wrapped stream and keeps a running total readable through
 * getCount.
 */
package com.vivo.email.io

import java.io.OutputStream

class CountedOutputStream(private val out: OutputStream) : OutputStream() {
    private var count = 0
    
    fun getCount(): Int = count
    
    override fun write(b: Int) {
        out.write(b)
        count++
    }
    
    override fun write(b: ByteArray, off: Int, len: Int) {
        out.write(b, off, len)
        // The total grows only after the delegate returns, so a write that throws adds nothing.
        count += len
    }
}
