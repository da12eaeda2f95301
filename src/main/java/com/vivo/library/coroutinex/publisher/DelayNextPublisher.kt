/*
 * Wraps a source publisher so that its onStart and onCompleted signals reach the downstream
 * dispatcher only after a delay, while every other call passes straight through. On subscription,
 * a coroutine is launched on the downstream dispatcher. Inside a coroutineScope, the upstream is
 * subscribed with a DelayNextSubscriber bound to that scope. The subscriber shares the
 * downstream's coroutine context, list contents and cancellation, so the wrapper itself holds no
 * state beyond the delay and the target.
 */
package com.vivo.library.coroutinex.publisher

import com.vivo.library.coroutinex.Delay
import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.createStrategy
import com.vivo.library.coroutinex.disposableOnSuccess
import com.vivo.library.coroutinex.dispatcher.InternalDispatcher
import com.vivo.library.coroutinex.dispatcher.toDispatcher
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Publisher that delays the onStart and onCompleted signals of the source Publisher
 * by the given [Delay]. Emitted values are forwarded without delay.
 *
 * @param E the type of the emission
 */
class DelayNextPublisher<E>(
    source: Publisher<E>,
    delay: Delay
) : PublisherWithLinkedLeft<E, E>(source, createStrategy(source, delay = delay)) {

    /**
     * Nothing runs on the caller's thread here: all subscription work goes into a coroutine
     * started on the downstream dispatcher's own scope.
     */
    override fun subscribeActual(dispatcher: InternalDispatcher<E>) {

        dispatcher.launch {
            // coroutineScope keeps the launched coroutine suspended until every child started in
            // it finishes, and a failure in one child cancels the rest.
            coroutineScope {
                // The strategy built from the source and the delay is passed as the Delay the
                // subscriber awaits, not the raw delay value.
                left.subscribeActual(DelayNextSubscriber(strategy, dispatcher).toDispatcher(this))
            }
        }
    }


    /**
     * Forwards everything to [actual]; onStart and onCompleted are only passed on
     * once [delay] has been awaited.
     */
    class DelayNextSubscriber<E>(
        private val delay: Delay,
        private val actual: InternalDispatcher<E>
    ) : InternalDispatcher<E> {
        /**
         * Returns at once. The completion is handed to actual from a separate coroutine, attached
         * through disposableOnSuccess once delay.await() has finished.
         */
        override fun onCompleted() {
            launch {
                delay.await()
            }.disposableOnSuccess {
                actual.onCompleted()
            }
        }

        /**
         * Like the other MutableList members, this delegates to actual, so the wrapper stores no
         * elements of its own.
         */
        override fun add(index: Int, element: E) {
            return actual.add(index, element)
        }

        override fun addAll(index: Int, elements: Collection<E>): Boolean {
            return actual.addAll(index, elements)
        }

        /**
         * Values are not delayed. Because onStart returns before its wait ends, a value forwarded
         * here can reach actual before the delayed onStart does.
         */
        override suspend fun onNext(value: E) {
            return actual.onNext(value)
        }

        /**
         * Cancelling actual also cancels any pending delayed onStart or onCompleted coroutine,
         * since those run in actual's coroutine context.
         */
        override fun cancel() {
            return actual.cancel()
        }

        override fun clear() {
            return actual.clear()
        }

        override fun complete(): Boolean {
            return actual.complete()
        }

        override fun completeExceptionally(exception: Throwable): Boolean {
            return actual.completeExceptionally(exception)
        }

        override fun contains(element: E): Boolean {
            return actual.contains(element)
        }

        override fun containsAll(elements: Collection<E>): Boolean {
            return actual.containsAll(elements)
        }

        override fun dispose() {
            return actual.dispose()
        }

        override fun flush() {
            return actual.flush()
        }

        override fun removeAt(index: Int): E {
            return actual.removeAt(index)
        }

        override fun get(index: Int): E {
            return actual.get(index)
        }

        /**
         * The launch calls in onStart and onCompleted use this context, so the delayed signals run
         * on the downstream's dispatcher and share its lifetime.
         */
        override val coroutineContext: CoroutineContext
            get() = actual.coroutineContext

        override fun indexOf(element: E): Int {
            return actual.indexOf(element)
        }

        override val isActive: Boolean
            get() = actual.isActive

        override fun isEmpty(): Boolean {
            return actual.isEmpty()
        }

        override fun iterator(): MutableIterator<E> {
            return actual.iterator()
        }

        override fun lastIndexOf(element: E): Int {
            return actual.lastIndexOf(element)
        }

        override fun listIterator(): MutableListIterator<E> {
            return actual.listIterator()
        }

        /**
         * Works the same way as onCompleted: it awaits the delay in its own coroutine and calls
         * actual.onStart only after that job has finished.
         */
        override fun onStart() {
            launch {
                delay.await()
            }.disposableOnSuccess {
                actual.onStart()
            }
        }

        override fun remove(element: E): Boolean {
            return actual.remove(element)
        }

        override fun removeAll(elements: Collection<E>): Boolean {
            return actual.removeAll(elements)
        }

        override fun retainAll(elements: Collection<E>): Boolean {
            return actual.retainAll(elements)
        }

        override fun set(index: Int, element: E): E {
            return actual.set(index, element)
        }

        override val size: Int
            get() = actual.size

        override fun subList(fromIndex: Int, toIndex: Int): MutableList<E> {
            return actual.subList(fromIndex, toIndex)
        }

        override fun add(element: E): Boolean {
            return actual.add(element)
        }

        override fun addAll(elements: Collection<E>): Boolean {
            return actual.addAll(elements)
        }

        /**
         * The cause is forwarded unchanged, so actual decides how a null cause is handled.
         */
        override fun cancel(cause: CancellationException?) {
            return actual.cancel(cause)
        }

        override fun listIterator(index: Int): MutableListIterator<E> {
            return actual.listIterator(index)
        }
    }
}
