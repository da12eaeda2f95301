/*
 * Emits one source element that matches a predicate, or the alternate publisher's elements when
 * none matches. A PickSingleSubscriber wraps the downstream dispatcher, recording matches and
 * forwarding its other calls; once the source ends or is interrupted, the launched coroutine emits
 * the recorded element or subscribes the alternate to the downstream.
 */
package com.vivo.library.coroutinex.publisher

import com.vivo.library.coroutinex.InternalNothing
import com.vivo.library.coroutinex.Predicate
import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.RequestInterrupt
import com.vivo.library.coroutinex.dispatcher.InternalDispatcher
import com.vivo.library.coroutinex.dispatcher.interceptedSubscriber
import com.vivo.library.coroutinex.dispatcher.scopedSubscriber
import com.vivo.library.coroutinex.disposableOnSuccess

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal class PickSinglePublisher<E>(
    source: Publisher<E>,
    private val limit: Int,
    private val alternate: Publisher<E>,
    private val predicate: Predicate<in E>
) : Once<E, E>(source) {

    companion object {}

    override fun subscribeActual(dispatcher: InternalDispatcher<E>) {
        dispatcher.invoke()
    }

    private fun InternalDispatcher<E>.invoke() {
        val subscriber = PickSingleSubscriber(limit, predicate, this)

        disposableOnSuccess(
            launch {
                try {
                    // Waits for the source to finish; the RequestInterrupt from an early pick is
                    // caught, ending the source without failing the launch.
                    coroutineScope {
                        left.subscribeActual(
                            scopedSubscriber(
                                subscriber,
                                this
                            )
                        )
                    }
                } catch (interrupt: RequestInterrupt) {
                }

                // Emit the picked element, otherwise fall back to the alternate publisher
                if (subscriber.picked !== InternalNothing) {
                    this@invoke.onNext(subscriber.picked as E)
                } else {
                    // Alternate events reach the downstream directly, bypassing the picking
                    // subscriber.
                    coroutineScope {
                        alternate.subscribeActual(
                            interceptedSubscriber(
                                this@invoke,
                                this
                            )
                        )
                    }
                }
            },
            this::onCompleted
        )
    }

    private class PickSingleSubscriber<E>(
        private val limit: Int,
        private val predicate: Predicate<in E>,
        private val actual: InternalDispatcher<E>
    ) : InternalDispatcher<E> by actual {
        @Volatile
        var picked: Any? = InternalNothing
            private set

        /**
         * With limit 0 the first match stops the source; otherwise later matches overwrite picked,
         * so 2, 3, 4 with an even test gives 2 or 4.
         */
        override suspend fun onNext(value: E) {
            if (predicate.test(value)) {
                picked = value
                if (limit == 0) {
                    throw RequestInterrupt()
                }
            }
        }

        /**
         * Keeps the source's completion from reaching the downstream before the pick or alternate
         * is emitted.
         */
        override fun onCompleted() {}
    }
}
