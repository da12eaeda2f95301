/*
 * Maps each item of the linked left publisher to an inner publisher and feeds every inner
 * publisher's items to the same downstream dispatcher. On subscribe, launchFlatMap launches a
 * coroutine whose coroutineScope subscribes a FlatMapSubscriber to the left source. That
 * subscriber launches one coroutine per item, which builds the inner publisher in the strategy's
 * context and subscribes it through an intercepted subscriber. The downstream onCompleted is
 * handed to disposableOnSuccess on that outer job rather than called when the left source ends.
 */
package com.vivo.library.coroutinex.publisher

import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.disposableOnSuccess
import com.vivo.library.coroutinex.dispatcher.DispatcherScope
import com.vivo.library.coroutinex.dispatcher.DispatcherSubscriber
import com.vivo.library.coroutinex.dispatcher.InternalDispatcher
import com.vivo.library.coroutinex.dispatcher.dispatcherFor
import com.vivo.library.coroutinex.dispatcher.dispatcherSubscriber
import com.vivo.library.coroutinex.dispatcher.interceptedSubscriber
import com.vivo.library.coroutinex.dispatcher.interceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class FlatMapPublisher<L, E>(source: Publisher<L>,
                                      private val function: suspend CoroutineScope.(L) -> Publisher<E>) :
        PublisherWithLinkedLeft<L, E>(source) {

    private class FlatMapSubscriber<L, E>(
            private val context: CoroutineContext,
            private val function: suspend CoroutineScope.(L) -> Publisher<E>,
            private val actual: InternalDispatcher<E>) : InternalDispatcher<L>, DispatcherScope by actual,
            DispatcherSubscriber<L> by actual.dispatcherSubscriber<L>(),
            MutableList<L> by ArrayDeque<L>() {

        /**
         * Ending the left source must not end the stream, because inner publishers may still be
         * emitting; completion is signalled from launchFlatMap instead.
         */
        override fun onCompleted() = Unit
        override suspend fun onNext(item: L) {
            launch {
                // Only the mapping function runs in the upstream strategy's context; the inner
                // subscription below runs in the launched coroutine's own context.
                val upstream = withContext(context) { function(item) }
                upstream.subscribeActual(
                        actual.interceptedSubscriber(this@launch, actual.interceptor()))
            }
        }
    }

    private fun InternalDispatcher<E>.launchFlatMap() {
        launch {
            coroutineScope {
                left.subscribeActual(
                        FlatMapSubscriber(strategy.context, function, dispatcherFor(this@launchFlatMap, this)))
            }
        }.disposableOnSuccess(this@launchFlatMap::onCompleted)
    }

    override fun subscribeActual(dispatcher: InternalDispatcher<E>) {
        dispatcher.launchFlatMap()
    }
}
