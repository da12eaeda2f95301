/*
 * Publishes one fixed value. A coroutine launched on the dispatcher runs onSubscribe and onStart,
 * then onNext, and onCompleted is passed to disposableOnSuccess on that job.
 */
package com.vivo.library.coroutinex.publisher

import com.vivo.library.coroutinex.disposableOnSuccess
import com.vivo.library.coroutinex.dispatcher.InternalDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class JustOncePublisher<E>(private val value: E) : OnceHeader<E>() {

    private fun InternalDispatcher<E>.launchDispatch() {
        launch {
            withContext(strategy.context) {
                onSubscribe()
                onStart()
            }
            // Runs after withContext returns, so it is no longer on strategy.context.
            onNext(value)
        }
            .disposableOnSuccess {
                onCompleted()
            }
    }

    override fun subscribeActual(dispatcher: InternalDispatcher<E>) {
        dispatcher.launchDispatch()
    }
}
