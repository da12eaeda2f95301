/*
 * Emits the single result of a suspending callable. Each subscription launches a coroutine that
 * runs onPrepare, onStart and then the callable in the strategy's context, in that order.
 */
package com.vivo.library.coroutinex.publisher

import com.vivo.library.coroutinex.disposableOnSuccess
import com.vivo.library.coroutinex.dispatcher.InternalDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class FromCallablePublisher<E>(private val callable: suspend CoroutineScope.() -> E) : OnceHeader<E>() {
    private fun InternalDispatcher<E>.launchCallable() {
        launch {
            withContext(strategy.context) {
                onPrepare()
                onStart()
                callable()
            }.let { onNext(it) }
        }.disposableOnSuccess(this@launchCallable::onCompleted)
    }

    override fun subscribeActual(dispatcher: InternalDispatcher<E>) {
        dispatcher.launchCallable()
    }
}
