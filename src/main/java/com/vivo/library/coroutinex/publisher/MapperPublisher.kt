/*
 * Maps each upstream value through a suspending function and forwards the results downstream.
 * subscribeActual launches a coroutine on the downstream dispatcher, subscribes the upstream
 * inside a coroutineScope through a private subscriber, and calls onCompleted only after that job
 * succeeds. The subscriber runs the function in the strategy's context and ignores its own
 * completion signal.
 */
package com.vivo.library.coroutinex.publisher

import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.disposableOnSuccess
import com.vivo.library.coroutinex.dispatcher.DispatcherScope
import com.vivo.library.coroutinex.dispatcher.DispatcherSubscriber
import com.vivo.library.coroutinex.dispatcher.InternalDispatcher
import com.vivo.library.coroutinex.dispatcher.scopedDispatcher
import com.vivo.library.coroutinex.dispatcher.subscriberOf
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MapperPublisher<L, E>(
    source: Publisher<L>,
    private val function: suspend CoroutineScope.(L) -> E
) : PublisherWithLinkedLeft<L, E>(source) {
    override fun subscribeActual(dispatcher: InternalDispatcher<E>) {
        dispatcher.let { downstream ->
            downstream.launch {
                // coroutineScope does not return until every child coroutine started in it has
                // finished, so the launched job succeeds only after all upstream work is done.
                coroutineScope {
                    left.subscribeActual(
                        MapperSubscriber(
                            strategy.context,
                            function,
                            scopedDispatcher(downstream, this)
                        )
                    )
                }
            }.disposableOnSuccess {
                dispatcher.onCompleted()
            }
        }
    }

    private class MapperSubscriber<L, E>(
        private val context: CoroutineContext,
        private val function: suspend CoroutineScope.(L) -> E,
        private val actual: InternalDispatcher<E>
    ) : InternalDispatcher<L>,
        DispatcherScope by actual,
        DispatcherSubscriber<L> by subscriberOf(actual),
        MutableList<L> by ArrayDeque() {
        // Completion is signalled by the publisher once the upstream scope has finished.
        override fun onCompleted() {}

        override suspend fun onNext(value: L) {
            // withContext suspends until the function returns, so each result is forwarded
            // downstream before this onNext returns.
            actual.onNext(withContext(context) { function(this, value) })
        }
    }
}
