/*
 * Flattens a publisher: each upstream item is mapped by a suspend function to a publisher of
 * iterables, and every element of every iterable it emits goes to the downstream dispatcher.
 * Subscribing launches one coroutine that subscribes the upstream inside a coroutineScope. Each
 * upstream item then launches its own child job, so inner publishers run concurrently and their
 * elements may interleave. onCompleted is tied only to the outer launch, which ends after
 * coroutineScope has waited for its children.
 */
package com.vivo.library.coroutinex.publisher

import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.disposableOnSuccess
import com.vivo.library.coroutinex.dispatcher.DispatcherScope
import com.vivo.library.coroutinex.dispatcher.DispatcherSubscriber
import com.vivo.library.coroutinex.dispatcher.InternalDispatcher
import com.vivo.library.coroutinex.dispatcher.asSubscriber
import com.vivo.library.coroutinex.dispatcher.intercepted
import com.vivo.library.coroutinex.dispatcher.interceptor
import com.vivo.library.coroutinex.dispatcher.withScope
import kotlin.collections.ArrayDeque
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

@PublishedApi
internal class FlatMapIterablePublisher<L, E, T : Publisher<Iterable<E>>>(
    source: Publisher<L>,
    private val function: suspend CoroutineScope.(L) -> T
) : PublisherWithLinkedLeft<L, E>(source) {


    private fun InternalDispatcher<E>.invoke() {
        launch {
            coroutineScope {
                // The downstream dispatcher is rebound to this coroutineScope via withScope, so
                // the per-item jobs launched by the subscriber belong to it and must finish before
                // the scope returns.
                left.subscribeActual(
                    FlatMapIterableSubscriber(
                        strategy.context,
                        function,
                        this@invoke.withScope(this)
                    )
                )
            }
        }.disposableOnSuccess(this::onCompleted)
    }

    override fun subscribeActual(dispatcher: InternalDispatcher<E>) =
        dispatcher.invoke()

    private class FlatMapIterableSubscriber<L, E, out T : Publisher<Iterable<E>>>(
        private val context: CoroutineContext,
        private val function: suspend CoroutineScope.(L) -> T,
        private val actual: InternalDispatcher<E>
    ) : InternalDispatcher<L>, DispatcherScope by actual, DispatcherSubscriber<L> by actual.asSubscriber(),
        MutableList<L> by ArrayDeque() {

        // Completion is signalled by the outer job once it finishes.
        override fun onCompleted() {}

        override suspend fun onNext(item: L) {
            launch {
                // Only the mapping call runs in the strategy's context; subscribing to the
                // resulting publisher happens back in the launched job.
                withContext(context) {
                    function(item)
                }.subscribeActual(
                    IterableSubscriber(
                        actual.intercepted(
                            this,
                            actual.interceptor()
                        )
                    )
                )
            }
        }
    }

    private class IterableSubscriber<E, T : Iterable<E>>(private val actual: InternalDispatcher<E>) :
        InternalDispatcher<T>, DispatcherScope by actual, DispatcherSubscriber<T> by actual.asSubscriber(),
        MutableList<T> by ArrayDeque() {

        override suspend fun onNext(iterable: T) = iterable.forEach {
            // yield suspends before each element so other jobs get a turn, and throws if this job
            // was cancelled, which stops the loop.
            yield()
            actual.onNext(it)
        }
    }

}
