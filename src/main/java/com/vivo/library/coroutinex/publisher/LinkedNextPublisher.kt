/*
 * Passes every element of a source publisher downstream unchanged and, once the source completes,
 * appends one more element computed by a suspend function from what has been gathered. The source
 * is subscribed through a wrapping subscriber, inside a coroutineScope launched on the downstream
 * dispatcher. The wrapper forwards every list, lifecycle and cancellation call to the downstream
 * dispatcher and intercepts only completion, where the function's result is sent before downstream
 * completes.
 */
package com.vivo.library.coroutinex.publisher

import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.dispatcher.InternalDispatcher
import com.vivo.library.coroutinex.dispatcher.send
import com.vivo.library.coroutinex.dispatcher.withScope
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The function may use its CoroutineScope receiver and is given a Publisher.Node; its return value
 * becomes the final element, so input and output share type E.
 */
class LinkedNextPublisher<E>(source: Publisher<E>, private val function: suspend CoroutineScope.(Publisher.Node<E>) -> E): PublisherWithLinkedLeft<E, E>(source) {

    override fun subscribeActual(dispatcher: InternalDispatcher<E>) {
        // strategy.context is read once here, at subscribe time, and the function later runs under
        // that captured context.
        val subscriber = LinkedSubscriber<E>(strategy.context, function,dispatcher)
        dispatcher.launch {
            coroutineScope {
                // coroutineScope returns only after every child launched in this scope finishes,
                // so the launched job stays active for the whole subscription; the source sees the
                // wrapper, never the dispatcher directly.
                left.subscribeActual(withScope(subscriber,this))
            }
        }
    }

    /**
     * Every member except onCompleted delegates to actual, so elements land in actual's list,
     * which onCompleted later snapshots for the function.
     */
    private class LinkedSubscriber<E>(private val context: CoroutineContext, private val function: suspend CoroutineScope.(Publisher.Node<E>) -> E, private val actual: InternalDispatcher<E>) :
        InternalDispatcher<E> {
        // Runs the function over the collected elements, sends its result, then completes downstream.
        override fun onCompleted() {
            // Downstream onCompleted waits until the launched send has succeeded, and runs inside
            // the launched job: the scope downstream launches into stays open only while this job
            // runs, so a completion handler could find it already completed. If function throws or
            // the job is cancelled, actual is never completed from here.
            launch {
                // toList copies actual's contents at this moment, so elements added afterwards,
                // including this result, are absent from the node; withContext moves only the
                // function call onto the captured context, and send then runs back in the launched
                // coroutine.
                send(withContext(context){this.function(Publisher.Node(actual.toList(),this@LinkedSubscriber))})
                actual.onCompleted()
            }
        }

        override val size: Int
            get() = actual.size

        override fun add(index: Int, element: E) {
            actual.add(index,element)
        }

        override fun addAll(index: Int, elements: Collection<E>): Boolean {
            return actual.addAll(index,elements)
        }

        override suspend fun onNext(element: E) {
            actual.onNext(element)
        }

        override fun cancel() {
            actual.cancel()
        }

        override fun clear() {
            actual.clear()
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
            actual.dispose()
        }

        override fun close() {
            actual.close()
        }

        override fun get(index: Int): E {
            return actual[index]
        }

        /**
         * Returning actual's context makes the launch in onCompleted start its job in the
         * downstream dispatcher's scope.
         */
        override val coroutineContext: CoroutineContext
            get() = actual.coroutineContext

        override fun indexOf(element: E): Int {
            return actual.indexOf(element)
        }

        override val isActive: Boolean get() {
            return actual.isActive
        }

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

        override fun onStart() {
            actual.onStart()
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
            return actual.set(index,element)
        }

        override fun subList(fromIndex: Int, toIndex: Int): MutableList<E> {
            return actual.subList(fromIndex,toIndex)
        }

        override fun add(element: E): Boolean {
            return actual.add(element)
        }

        override fun addAll(elements: Collection<E>): Boolean {
            return actual.addAll(elements)
        }

        /**
         * Both cancel overloads forward, so cancelling through the wrapper cancels the downstream
         * dispatcher itself.
         */
        override fun cancel(cause: CancellationException?) {
            actual.cancel(cause)
        }

        override fun listIterator(index: Int): MutableListIterator<E> {
            return actual.listIterator(index)
        }

        override fun removeAt(index: Int): E {
            return actual.removeAt(index)
        }

    }

}
