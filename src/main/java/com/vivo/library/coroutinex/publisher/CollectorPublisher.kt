/*
 * Gathers the elements of a source publisher into one list and publishes that list as a single
 * Iterable value. The private CollectorSubscriber is both the subscriber handed to the source and
 * the list that gets emitted: each onNext appends to its ArrayDeque buffer until the capacity is
 * reached, then throws RequestInterrupt. subscribeActual catches that interrupt, so reaching the
 * limit ends collection quietly. Through disposableOnSuccess it then launches a second coroutine
 * that emits the collector, followed by the downstream onCompleted.
 */
package com.vivo.library.coroutinex.publisher

import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.RequestInterrupt
import com.vivo.library.coroutinex.dispatcher.DispatcherScope
import com.vivo.library.coroutinex.dispatcher.DispatcherSubscriber
import com.vivo.library.coroutinex.dispatcher.InternalDispatcher
import com.vivo.library.coroutinex.dispatcher.emit
import com.vivo.library.coroutinex.dispatcher.scoped
import com.vivo.library.coroutinex.dispatcher.subscriber
import com.vivo.library.coroutinex.disposableOnSuccess

import java.util.concurrent.CancellationException

import kotlin.collections.ArrayDeque

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal class CollectorPublisher<E>(
    source: Publisher<E>,
    private val limit: Int
) : Once<E, Iterable<E>>(source) {
    override fun subscribeActual(dispatcher: InternalDispatcher<Iterable<E>>): Unit =
        with(dispatcher) {
            val collector: CollectorSubscriber<E> = CollectorSubscriber(limit, dispatcher)
            launch {
                try {
                    coroutineScope {
                        // The source sees the collector as its subscriber, so every element it
                        // sends lands in the collector's buffer.
                        left.subscribeActual(collector.scoped(this))
                    }
                } catch (ignored: RequestInterrupt) {
                    // thrown by the collector once the limit is reached
                }
            }.disposableOnSuccess {
                launch coroutine@{
                    // Emits the collector object itself, so downstream receives the list view over
                    // its buffer rather than a separate list built here.
                    emit(collector)
                }.disposableOnSuccess(this@with::onCompleted)
            }
        }

    /**
     * Acts as a list only through its buffer; it takes its scope from downstream, and its
     * lifecycle calls are forwarded there too.
     */
    private class CollectorSubscriber<E> constructor(
        private val capacity: Int,
        private val downstream: InternalDispatcher<Iterable<E>>
    ) : InternalDispatcher<E>,
        DispatcherScope by downstream,
        DispatcherSubscriber<E>,
        MutableList<E> {
        private val delegate = downstream.subscriber<E>()
        private val buffer = ArrayDeque<E>()

        @Suppress("EXPERIMENTAL_API_USAGE")
        override suspend fun onNext(value: E) {
            // The size check and the add run under one lock so concurrent onNext calls cannot push
            // past capacity. With capacity 3, elements one to three are added and the fourth
            // throws.
            synchronized(this@CollectorSubscriber) {
                if (size >= capacity) {
                    throw RequestInterrupt()
                } else {
                    add(value)
                }
            }
        }

        override fun get(index: Int): E = buffer[index]

        override fun set(index: Int, element: E): E = buffer.set(index, element)

        override fun add(index: Int, element: E) = buffer.add(index, element)

        override fun addAll(index: Int, elements: Collection<E>) = buffer.addAll(index, elements)

        override fun listIterator(index: Int) = buffer.listIterator(index)

        override fun removeAt(index: Int) = buffer.removeAt(index)

        override val size: Int
            get() = buffer.size

        override fun contains(element: E) = buffer.contains(element)

        override fun containsAll(elements: Collection<E>) = buffer.containsAll(elements)

        override fun indexOf(element: E): Int = buffer.indexOf(element)

        override fun isEmpty(): Boolean = buffer.isEmpty()

        override fun iterator(): MutableIterator<E> = buffer.iterator()

        override fun lastIndexOf(element: E): Int = buffer.lastIndexOf(element)

        override fun add(element: E) = buffer.add(element)

        override fun addAll(elements: Collection<E>) = buffer.addAll(elements)

        override fun clear() = buffer.clear()

        override fun listIterator(): MutableListIterator<E> = buffer.listIterator()

        override fun remove(element: E) = buffer.remove(element)

        override fun removeAll(elements: Collection<E>) = buffer.removeAll(elements)

        override fun retainAll(elements: Collection<E>) = buffer.retainAll(elements)

        override fun subList(fromIndex: Int, toIndex: Int) = buffer.subList(fromIndex, toIndex)

        /**
         * These forward to downstream, so cancelling or disposing the collector acts on the whole
         * result.
         */
        override fun cancel() = downstream.cancel()

        override fun cancel(e: CancellationException?) = downstream.cancel(e)

        override fun complete(): Boolean = downstream.complete()

        override fun completeExceptionally(exception: Throwable): Boolean =
            downstream.completeExceptionally(exception)

        override fun dispose() = downstream.dispose()

        override val isActive: Boolean
            get() = downstream.isActive

        /**
         * Left empty, so the source finishing cannot complete downstream before the list has been
         * emitted.
         */
        override fun onCompleted() {}

        /**
         * Start and subscribe signals go to the subscriber obtained from downstream.
         */
        override fun onStart() = delegate.onStart()

        override fun onSubscribe() = delegate.onSubscribe()
    }
}
