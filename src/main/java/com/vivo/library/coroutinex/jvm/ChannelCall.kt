/*
 * Maps the suspending BiCallable invoke onto a plain process(channel) call.
 */
package com.vivo.library.coroutinex.jvm

import com.vivo.library.coroutinex.BiCallable
import com.vivo.library.coroutinex.IEventChannel

import kotlinx.coroutines.CoroutineScope

abstract class ChannelCall<E> : BiCallable<IEventChannel<E>, E> {
    override suspend fun CoroutineScope.invoke(ref: IEventChannel<E>): E {
        // Any blocking in process() holds this coroutine's thread until it returns.
        return process(ref)
    }

    /**
     * 整个过程可以block。
     */
    abstract fun process(channel: IEventChannel<E>) : E
}
