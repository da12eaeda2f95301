/*
 * Turns the suspending Callback invoke into a plain, non-suspending handle() call.
 */
package com.vivo.library.coroutinex.jvm

import com.vivo.library.coroutinex.Callback
import com.vivo.library.coroutinex.ICloseable

import kotlinx.coroutines.CoroutineScope

abstract class CallbackJvm<T> : Callback<ICloseable, T> {
    final override suspend fun CoroutineScope.invoke(ref: ICloseable, value: T) {
       return handle(ref, value)
    }

    /**
     * Receives invoke's ref and value unchanged; it cannot suspend.
     */
    abstract fun handle(closeable: ICloseable, o: T)
}
