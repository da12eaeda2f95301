/*
 * Relays upstream items until one satisfies the predicate, delivers that item, then stops. The
 * upstream is subscribed in a launched coroutine through a wrapper. The wrapper forwards every
 * signal to the real dispatcher except completion. On a match, the wrapper throws
 * RequestInterrupt, which the coroutine swallows. The coroutine therefore ends normally, and the
 * success callback completes the downstream.
 */
package com.vivo.library.coroutinex.publisher

import com.vivo.library.coroutinex.Predicate
import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.RequestInterrupt
import com.vivo.library.coroutinex.disposableOnSuccess
import com.vivo.library.coroutinex.dispatcher.InternalDispatcher
import com.vivo.library.coroutinex.dispatcher.withScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

/**
 * 获取数据直到满足条件 [predicate]（满足条件的数据也会发送）
 *
 * @param source 上游的 [Publisher]
 * @param predicate 终止数据获取的过滤条件
 */
internal class TakeUntilPublisher<E>(
    source: Publisher<E>,
    private val predicate: Predicate<in E>
) : PublisherWithLinkedLeft<E, E>(source) {

    override fun subscribeActual(dispatcher: InternalDispatcher<E>) =
        subscribeUntil(dispatcher)

    private fun subscribeUntil(dispatcher: InternalDispatcher<E>) {
        val subscriber = TakeUntilSubscriber(predicate, dispatcher)
        dispatcher
            .launch {
                try {
                    // coroutineScope returns only after the upstream's children in this scope
                    // finish. An interrupt thrown by the wrapper's onNext leaves this block and is
                    // caught below, so the launched job does not fail.
                    coroutineScope {
                        left.subscribeActual(withScope(subscriber, this))
                    }
                } catch (interrupt: RequestInterrupt) {
                    // ignore
                }
            }
            .disposableOnSuccess {
                // This is the only place the downstream is completed. For example, items 1, 5, 2
                // with predicate value > 3 deliver 1 and 5, then completion.
                dispatcher.onCompleted()
            }
    }

    /**
     * Shares the downstream's context and active state and delegates cancellation and list
     * operations to it. Only onNext and onCompleted behave differently.
     */
    private class TakeUntilSubscriber<E>(
        private val predicate: Predicate<in E>,
        private val actual: InternalDispatcher<E>
    ) : InternalDispatcher<E> {

        override val coroutineContext: CoroutineContext
            get() = actual.coroutineContext

        override val isActive: Boolean
            get() = actual.isActive

        override fun onStart() = actual.onStart()

        /**
         * The value is forwarded before the test, so the matching item is still delivered.
         */
        override suspend fun onNext(value: E) {
            actual.onNext(value)

            if (predicate.test(value)) {
                throw RequestInterrupt()
            }
        }

        override fun onPrepare() = actual.onPrepare()

        override fun cancel() = actual.cancel()

        override fun cancel(cause: CancellationException?) = actual.cancel(cause)

        override fun complete(): Boolean = actual.complete()

        override fun completeExceptionally(exception: Throwable): Boolean =
            actual.completeExceptionally(exception)

        /**
         * Upstream completion is dropped so the downstream is not completed here and again by the
         * launched job's callback. An upstream that ends without a match still completes through
         * that callback.
         */
        override fun onCompleted() {
            // ignore
        }

        override val size: Int
            get() = actual.size

        override fun contains(element: E): Boolean = actual.contains(element)

        override fun containsAll(elements: Collection<E>): Boolean = actual.containsAll(elements)

        override fun get(index: Int): E = actual[index]

        override fun indexOf(element: E): Int = actual.indexOf(element)

        override fun isEmpty(): Boolean = actual.isEmpty()

        override fun iterator(): MutableIterator<E> = actual.iterator()

        override fun lastIndexOf(element: E): Int = actual.lastIndexOf(element)

        override fun listIterator(): MutableListIterator<E> = actual.listIterator()

        override fun listIterator(index: Int): MutableListIterator<E> = actual.listIterator(index)

        override fun subList(fromIndex: Int, toIndex: Int): MutableList<E> =
            actual.subList(fromIndex, toIndex)

        override fun add(element: E): Boolean = actual.add(element)

        override fun add(index: Int, element: E) = actual.add(index, element)

        override fun addAll(index: Int, elements: Collection<E>): Boolean =
            actual.addAll(index, elements)

        override fun addAll(elements: Collection<E>): Boolean = actual.addAll(elements)

        override fun clear() = actual.clear()

        override fun dispose() = actual.dispose()

        override fun remove(element: E): Boolean = actual.remove(element)

        override fun removeAll(elements: Collection<E>): Boolean = actual.removeAll(elements)

        override fun removeAt(index: Int): E = actual.removeAt(index)

        override fun retainAll(elements: Collection<E>): Boolean = actual.retainAll(elements)

        override fun set(index: Int, element: E): E = actual.set(index, element)
    }
}
