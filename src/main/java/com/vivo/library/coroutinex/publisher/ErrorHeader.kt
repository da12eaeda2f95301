package com.vivo.library.coroutinex.publisher

import com.vivo.library.coroutinex.dispatcher.InternalDispatcher

/**
 * Header that throws [cause] when it is subscribed.
 *
 * @param E the type of the emission
 */
internal class ErrorHeader<E>(private val cause: Exception) : OnceHeader<E>() {

    /**
     * The return type Nothing records that this call never returns normally: it always throws
     * cause, and dispatcher is not used.
     */
    fun dispatchError(dispatcher: InternalDispatcher<E>): Nothing {
        throw cause
    }

    /**
     * The error is thrown straight out of the subscribe call instead of being signalled through
     * the dispatcher.
     */
    override fun subscribeActual(dispatcher: InternalDispatcher<E>) {
        dispatchError(dispatcher)
    }

}
