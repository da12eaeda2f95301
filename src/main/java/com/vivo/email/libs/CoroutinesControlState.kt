/*
 * Holds a lifecycle code (0 idle, 1 alive, 2 closed) and reports each new value to onChange.
 */
package com.vivo.email.libs

class CoroutinesControlState(private val onChange: (Int) -> Unit = { }) {
    companion object

    // 0 = idle, 1 = alive, 2 = closed
    private var state = 0
        // The callback fires on every assignment, even when the value does not change. Calling
        // close() twice invokes onChange(2) twice.
        private set(value) {
            field = value
            onChange(value)
        }

    fun get(): Int = state

    fun isIdle(): Boolean = state == 0

    fun isAlive(): Boolean = state == 1

    fun isClosed(): Boolean = state == 2

    fun idle() {
        state = 0
    }

    fun alive() {
        state = 1
    }

    fun close() {
        state = 2
    }

    override fun toString(): String = state.toString()
}
