/*
 * Declares a callback that receives one nullable result value.
 */
package com.vivo.email.libs

interface CallbackAction<T> {

    fun callback(data: T?)
}
