/*
 * Stores a context on a chain of publishers and then subscribes the source. On subscription, a
 * coroutine launched on the dispatcher first writes the strategy context into the left publisher
 * and every publisher linked behind it. It then subscribes the source inside a coroutineScope.
 */
package com.vivo.library.coroutinex.publisher

import com.vivo.library.coroutinex.Context
import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.dispatcher.InternalDispatcher
import com.vivo.library.coroutinex.dispatcher.withScope
import com.vivo.library.coroutinex.put
import com.vivo.library.coroutinex.toContext
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class ContextAntecedentsPublisher<E> constructor(private val source: Publisher<E>, context: CoroutineContext) :
    PublisherWithLinkedLeft<E, E>(source, source.toContext(context)) {

    // Puts the context into the publisher and into every publisher linked to its left.
    private fun applyContext(publisher: Publisher<*>, context: Context) {
        var p = publisher
        while (true) {
            p.put(Context, context)
            val last = p
            if (p is PublisherWithLinkedLeft<*, *>) {
                p = p.left
                // A publisher whose left is itself would make the walk loop forever, so it stops
                // there; it also stops at the first publisher that has no left link.
                if (last === p) {
                    break
                }
            } else {
                break
            }
        }
    }

    override fun subscribeActual(dispatcher: InternalDispatcher<E>) {
        dispatcher.launch {
            applyContext(left, strategy)
            coroutineScope {
                source.subscribeActual(
                    dispatcher.withScope(this)
                )
            }
        }
    }
}
