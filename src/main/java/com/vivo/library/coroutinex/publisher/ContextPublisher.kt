/*
 * Attaches a context to a source publisher through the base class and, on subscription, hands the
 * dispatcher straight to the left publisher without launching a coroutine.
 */
package com.vivo.library.coroutinex.publisher

import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.dispatcher.InternalDispatcher
import com.vivo.library.coroutinex.toContext
import kotlin.coroutines.CoroutineContext

class ContextPublisher<E> constructor(source: Publisher<E>, context: CoroutineContext) :
    PublisherWithLinkedLeft<E, E>(source, source.toContext(context)) {

    override fun subscribeActual(dispatcher: InternalDispatcher<E>) {
        left.subscribeActual(dispatcher)
    }
}
