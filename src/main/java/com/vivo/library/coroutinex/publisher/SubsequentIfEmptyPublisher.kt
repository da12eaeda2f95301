package com.vivo.library.coroutinex.publisher

import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.dispatcher.InternalDispatcher
import com.vivo.library.coroutinex.dispatcher.intercepted
import com.vivo.library.coroutinex.dispatcher.withScope
import kotlin.jvm.Volatile
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * When the source completes without emitting, the invocation decides what the downstream receives
 * instead.
 */
internal class SubsequentIfEmptyPublisher<E>(
    source: Publisher<E>,
    private val invocation: InvocationIfEmpty<E>
) : PublisherWithLinkedLeft<E, E>(source) {
    companion object {
        fun <E> createInvocation(alternate: Publisher<E>): InvocationIfEmpty<E> =
            InvocationIfEmpty.Switch(alternate)
    }

    private fun launchInvocation(dispatcher: InternalDispatcher<E>) {
        val subscriber = SubsequentIfEmptySubscriber(dispatcher)
        dispatcher.launch {
            // Run the source to completion first, then let the invocation react to whether it emitted anything.
            coroutineScope {
                left.subscribeActual(subscriber.withScope(this))
            }
            invocation.invokeIfEmpty(dispatcher, subscriber.wasEmpty())
        }
    }

    override fun subscribeActual(dispatcher: InternalDispatcher<E>) {
        launchInvocation(dispatcher)
    }

    sealed class InvocationIfEmpty<E> {
        abstract suspend fun invokeIfEmpty(dispatcher: InternalDispatcher<E>, empty: Boolean)

        class Switch<E>(private val alternate: Publisher<E>) : InvocationIfEmpty<E>() {
            override suspend fun invokeIfEmpty(dispatcher: InternalDispatcher<E>, empty: Boolean) {
                if (empty) {
                    // The scope keeps the alternate's children joined before onCompleted is
                    // signalled.
                    coroutineScope {
                        alternate.subscribeActual(dispatcher.intercepted(this))
                    }
                }
                // Runs whether or not the alternate was used, so the downstream dispatcher gets
                // exactly one onCompleted, after the source and any alternate have finished.
                dispatcher.onCompleted()
            }
        }
    }

    private class SubsequentIfEmptySubscriber<E>(
        private val actual: InternalDispatcher<E>
    ) : InternalDispatcher<E> by actual {
        /**
         * Written by the source's emitting coroutine and read by the launching coroutine after the
         * source's scope has completed.
         */
        @Volatile
        private var empty = true

        // Not forwarded to the actual dispatcher; the invocation does that once the source is done.
        override fun onCompleted() {
        }

        override suspend fun onNext(element: E) {
            // Set before forwarding, so an element counts as emitted even if the downstream emit
            // then suspends or throws.
            empty = false
            actual.onNext(element)
        }

        fun wasEmpty() = empty
    }
}
