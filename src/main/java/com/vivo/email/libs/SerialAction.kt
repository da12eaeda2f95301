/*
 * Declares a step that takes the control state and the previous value and returns the next value.
 */
package com.vivo.email.libs

interface SerialAction<T> {
    fun run(state: CoroutinesControlState, preValue: T): T
}
