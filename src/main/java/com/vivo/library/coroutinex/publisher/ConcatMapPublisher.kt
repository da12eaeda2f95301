/*
 * Turns each item of a source publisher into a publisher via a suspending mapper and sends the
 * mapped elements, in item order, into one downstream dispatcher. Subscribing launches a coroutine
 * on the dispatcher that subscribes the left publisher with a ConcatMapSubscriber. Each onNext
 * runs the mapper on the strategy context and subscribes the result inside a coroutineScope, so
 * the next item waits until that scope's coroutines finish. The subscriber forwards lifecycle and
 * control calls downstream and exposes its internal deque as a MutableList.
 */
package com.vivo.library.coroutinex.publisher

import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.dispatcher.DispatcherScope
import com.vivo.library.coroutinex.dispatcher.DispatcherSubscriber
import com.vivo.library.coroutinex.dispatcher.InternalDispatcher
import com.vivo.library.coroutinex.dispatcher.asSubscriber
import com.vivo.library.coroutinex.dispatcher.intercepted
import com.vivo.library.coroutinex.dispatcher.withScope
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConcatMapPublisher<L, E> constructor(source: Publisher<L>, private val mapper: suspend CoroutineScope.(L) -> Publisher<E>) :
    PublisherWithLinkedLeft<L, E>(source) {

    // Maps each item to a publisher on [context] and sends that publisher's elements to [actual].
    private class ConcatMapSubscriber<L, E>(
        private val context: CoroutineContext,
        private val mapper: suspend CoroutineScope.(L) -> Publisher<E>,
        private val actual: InternalDispatcher<E>
    ) : DispatcherSubscriber<L>, InternalDispatcher<L>, DispatcherScope, MutableList<L> {
        /**
         * Created once per subscriber; onStart, onCancel and onComplete all go to this adapter of
         * actual rather than to actual itself.
         */
        private val subscriber = actual.asSubscriber<L>()
        /**
         * Backs every MutableList member; the shown code reads or changes it only through those
         * members, never from onNext.
         */
        private val queue = ArrayDeque<L>()

        override fun onCancel() {
            subscriber.onCancel()
        }

        override fun onStart() {
            subscriber.onStart()
        }

        override fun onComplete() {
            subscriber.onComplete()
        }

        override val size: Int get() = queue.size

        override fun add(index: Int, element: L) {
            queue.add(index, element)
        }

        override fun addAll(index: Int, elements: Collection<L>): Boolean {
            return queue.addAll(index, elements)
        }

        /**
         * coroutineScope does not return until its block and every coroutine launched in it
         * complete, so onNext suspends for as long as the mapped publisher keeps work running in
         * this scope.
         */
        override suspend fun onNext(item: L) {
            coroutineScope {
                // Only the mapper call switches to context; the subscription on the next line runs
                // back in the caller's context.
                val p = withContext(context) { mapper(item) }
                // Before the mapped publisher subscribes, actual is passed through intercepted
                // together with this per-item scope.
                p.subscribeActual(actual.intercepted(this@coroutineScope))
            }
        }

        /**
         * Control calls such as cancel, complete, completeExceptionally and dispose are forwarded
         * to actual unchanged, and their results are returned as they are.
         */
        override fun cancel() {
            actual.cancel()
        }

        override fun clear() {
            queue.clear()
        }

        override fun complete(): Boolean {
            return actual.complete()
        }

        override fun completeExceptionally(exception: Throwable): Boolean {
            return actual.completeExceptionally(exception)
        }

        override fun contains(element: L): Boolean {
            return queue.contains(element)
        }

        override fun containsAll(elements: Collection<L>): Boolean {
            return queue.containsAll(elements)
        }

        override fun dispose() {
            actual.dispose()
        }

        override fun get(index: Int): L {
            return queue[index]
        }

        /**
         * The scope context and isActive both come from actual, so this subscriber reports active
         * exactly when actual does.
         */
        override val coroutineContext: CoroutineContext
            get() = actual.coroutineContext

        override fun indexOf(element: L): Int {
            return queue.indexOf(element)
        }

        override val isActive: Boolean
            get() = actual.isActive

        override fun isEmpty(): Boolean {
            return queue.isEmpty()
        }

        override fun iterator(): MutableIterator<L> {
            return queue.iterator()
        }

        override fun lastIndexOf(element: L): Int {
            return queue.lastIndexOf(element)
        }

        override fun listIterator(): MutableListIterator<L> {
            return queue.listIterator()
        }

        override fun remove(element: L): Boolean {
            return queue.remove(element)
        }

        override fun removeAll(elements: Collection<L>): Boolean {
            return queue.removeAll(elements)
        }

        override fun retainAll(elements: Collection<L>): Boolean {
            return queue.retainAll(elements)
        }

        override fun set(index: Int, element: L): L {
            return queue.set(index, element)
        }

        override fun subList(fromIndex: Int, toIndex: Int): MutableList<L> {
            return queue.subList(fromIndex, toIndex)
        }

        override fun add(element: L): Boolean {
            return queue.add(element)
        }

        override fun addAll(elements: Collection<L>): Boolean {
            return queue.addAll(elements)
        }

        override fun cancel(cause: CancellationException?) {
            actual.cancel(cause)
        }

        override fun listIterator(index: Int): MutableListIterator<L> {
            return queue.listIterator(index)
        }

        override fun removeAt(index: Int): L {
            return queue.removeAt(index)
        }
    }

    /**
     * The launched coroutine wraps the subscription in coroutineScope, so it stays alive until the
     * left publisher and every coroutine launched in that scope finish.
     */
    private fun launchMapping(dispatcher: InternalDispatcher<E>) {
        dispatcher.launch {
            coroutineScope {
                // strategy.context is the context the mapper runs on; withScope ties the new
                // subscriber to this scope before the left publisher receives it.
                left.subscribeActual(
                    ConcatMapSubscriber(
                        strategy.context,
                        mapper,
                        dispatcher
                    ).withScope(this)
                )
            }
        }
    }

    /**
     * Returns right after launching; the mapping itself runs in the coroutine started on the
     * dispatcher.
     */
    override fun subscribeActual(dispatcher: InternalDispatcher<E>) {
        launchMapping(dispatcher)
    }
}
