/*
 * Declares one action that runs under a control state, returning a nullable result.
 */
package com.vivo.email.libs

interface AsyncAction<T> {

    fun run(controlState: CoroutinesControlState): T?
}
