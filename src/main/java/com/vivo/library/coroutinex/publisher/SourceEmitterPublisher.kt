/*
 * Runs a suspending body that emits inner publishers and subscribes each of them to one downstream
 * dispatcher. subscribeActual launches a coroutine in the strategy's context, which calls
 * onSubscribe and then onStart. It then hands the body a SourceEmitter built on the dispatcher
 * scoped to that coroutine. Only after that launched job succeeds is onCompleted signalled.
 */
package com.vivo.library.coroutinex.publisher

import com.vivo.library.coroutinex.Emitter
import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.disposableOnSuccess
import com.vivo.library.coroutinex.dispatcher.InternalDispatcher
import com.vivo.library.coroutinex.dispatcher.interceptedSubscriber
import com.vivo.library.coroutinex.dispatcher.scopedDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class SourceEmitterPublisher<E>(private val body: suspend CoroutineScope.(Emitter<Publisher<E>>) -> Unit) : Header<E>() {

    private class SourceEmitter<E>(private val dispatcher: InternalDispatcher<E>) : Emitter<Publisher<E>>, CoroutineScope {

        override val coroutineContext: CoroutineContext
            get() = dispatcher.coroutineContext

        /**
         * Launches a new coroutine without suspending, so publishers emitted this way can be
         * subscribed concurrently.
         */
        override fun emit(publisher: Publisher<E>) {
            this.launch {
                next(publisher)
            }
        }

        override suspend fun emitSuspend(value: Publisher<E>) = next(value)

        suspend fun next(publisher: Publisher<E>) {
            // coroutineScope returns only when the inner publisher's work started in this scope
            // ends, so emitSuspend waits for it.
            coroutineScope {
                publisher.subscribeActual(dispatcher.interceptedSubscriber(this))
            }
        }
    }

    private fun launchEmitter(dispatcher: InternalDispatcher<E>) {
        // onSubscribe and onStart run before body, so downstream is set up before any emission.
        dispatcher.launch(strategy.context) {
            dispatcher.onSubscribe()
            dispatcher.onStart()
            val emitter = SourceEmitter(dispatcher.scopedDispatcher(this))
            body(emitter)
        }.disposableOnSuccess {
            //通知Subscriber，也就是拦截器链，表示上游的source生命周期结束
            dispatcher.onCompleted()
        }
    }

    override fun subscribeActual(dispatcher: InternalDispatcher<E>) {
        launchEmitter(dispatcher)
    }
}
