/*
 * Bridges an upstream Publisher to a Subscriber. A coroutine launched on the dispatcher runs
 * onSubscribe on the strategy context. It then subscribes the upstream with a DependSubscriber,
 * which forwards onNext, onCompleted and onSubscribe to the subscriber and delegates every other
 * member to the dispatcher scoped to that coroutine. The block given to disposableOnSuccess
 * launches onStart and then onCompleted on the strategy context.
 */
package com.vivo.library.coroutinex.publisher

import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.Subscriber
import com.vivo.library.coroutinex.disposableOnSuccess
import com.vivo.library.coroutinex.dispatcher.InternalDispatcher
import com.vivo.library.coroutinex.dispatcher.withScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 订阅上游 Publisher，并把事件转发给 Subscriber
 */
internal open class LaunchHeader<E>(
    private val publisher: Publisher<E>?,
    private val subscriber: Subscriber<E>?
) : OnceHeader<E>() {

    private fun InternalDispatcher<E>.startPublishing() {
        launch {
            withContext(strategy.context) {
                onSubscribe()
            }
            // With a null publisher, nothing is subscribed and the coroutine ends after
            // onSubscribe.
            publisher?.let { upstream ->
                coroutineScope {
                    upstream.subscribeActual(
                        DependSubscriber(
                            subscriber,
                            this@startPublishing.withScope(this@launch)
                        )
                    )
                }
            }
        }
            .disposableOnSuccess {
                launch(strategy.context) {
                    onStart()
                    onCompleted()
                }
            }
    }

    override fun subscribeActual(dispatcher: InternalDispatcher<E>) {
        dispatcher.startPublishing()
    }

    @Suppress("LeakingThis")
    private class DependSubscriber<E>(
        private val subscriber: Subscriber<E>?,
        actual: InternalDispatcher<E>
    ) : InternalDispatcher<E> by actual {

        override fun onCompleted() {
            subscriber?.onCompleted()
        }

        override suspend fun onNext(value: E) {
            subscriber?.onNext(value)
        }

        /**
         * Hands this wrapper, not the outer dispatcher, to the subscriber.
         */
        override fun onSubscribe() {
            subscriber?.onSubscribe(this@DependSubscriber)
        }

        /**
         * Left empty, so an upstream call to onStart reaches no one. The outer dispatcher's
         * onStart runs in the completion block instead.
         */
        override fun onStart() {
        }
    }
}
