/*
 * Builds MIME boundary strings from the nano time and a shared digit that cycles through 0 to 9.
 */
package com.vivo.email.eml

object PartBoundary {
    private var counter: Byte = 0
    fun nextBoundary(): String {
        val result = StringBuilder("--_com.vivo.email_${System.nanoTime()}")
        // Locks only the counter, so two calls in the same nanosecond still differ in their last
        // digit.
        synchronized(this) {
            result.append(counter.toString())
            counter = ((counter + 1) % 10).toByte()
        }
        return result.toString()
    }
}
