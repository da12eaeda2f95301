/*
 * Wraps an InternalDispatcher so that it keeps all of its behaviour but exposes a different
 * coroutine context. The wrapper holds no state of its own apart from that context. Every list
 * operation, lifecycle call (start, stop, cancel, complete, dispose) and element delivery through
 * onNext goes straight to the delegate, so the two objects share the same contents and status.
 */
package com.vivo.library.coroutinex.dispatcher

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Forwards every call to [actual] but reports the coroutine context of [coroutineScope].
 */
internal class OverridingScopeDispatcher<E>(
    actual: InternalDispatcher<E>,
    coroutineScope: CoroutineScope
) : InternalDispatcher<E> {

    /**
     * All list contents and lifecycle status live in this object, so changes made through the
     * wrapper or through actual itself are seen by both.
     */
    private val delegate: InternalDispatcher<E> = actual

    /**
     * Read once at construction, so the delegate's own context is never reported. This is the only
     * member that is not forwarded.
     */
    override val coroutineContext: CoroutineContext = coroutineScope.coroutineContext

    override fun start() {
        delegate.start()
    }

    override fun add(index: Int, element: E) {
        delegate.add(index, element)
    }

    override fun addAll(index: Int, elements: Collection<E>): Boolean {
        return delegate.addAll(index, elements)
    }

    override suspend fun onNext(element: E) {
        delegate.onNext(element)
    }

    override fun cancel() {
        delegate.cancel()
    }

    override fun clear() {
        delegate.clear()
    }

    override fun complete(): Boolean {
        return delegate.complete()
    }

    /**
     * Return values, including the Boolean results of complete and completeExceptionally, come
     * back from the delegate unchanged.
     */
    override fun completeExceptionally(exception: Throwable): Boolean {
        return delegate.completeExceptionally(exception)
    }

    override fun contains(element: E): Boolean {
        return delegate.contains(element)
    }

    override fun containsAll(elements: Collection<E>): Boolean {
        return delegate.containsAll(elements)
    }

    override val size: Int
        get() = delegate.size

    override fun dispose() {
        delegate.dispose()
    }

    override fun stop() {
        delegate.stop()
    }

    override fun removeAt(index: Int): E {
        return delegate.removeAt(index)
    }

    override fun get(index: Int): E {
        return delegate.get(index)
    }

    override fun indexOf(element: E): Int {
        return delegate.indexOf(element)
    }

    /**
     * Comes from the delegate, not from the overriding context held by this wrapper.
     */
    override val isActive: Boolean
        get() = delegate.isActive

    override fun isEmpty(): Boolean {
        return delegate.isEmpty()
    }

    override fun iterator(): MutableIterator<E> {
        return delegate.iterator()
    }

    override fun lastIndexOf(element: E): Int {
        return delegate.lastIndexOf(element)
    }

    override fun listIterator(): MutableListIterator<E> {
        return delegate.listIterator()
    }

    override fun onStart() {
        delegate.onStart()
    }

    override fun remove(element: E): Boolean {
        return delegate.remove(element)
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        return delegate.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        return delegate.retainAll(elements)
    }

    override fun set(index: Int, element: E): E {
        return delegate.set(index, element)
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<E> {
        return delegate.subList(fromIndex, toIndex)
    }

    override fun add(element: E): Boolean {
        return delegate.add(element)
    }

    override fun addAll(elements: Collection<E>): Boolean {
        return delegate.addAll(elements)
    }

    /**
     * Both cancel overloads forward separately; the no-argument form is not routed through this
     * one.
     */
    override fun cancel(cause: CancellationException?) {
        delegate.cancel(cause)
    }

    override fun listIterator(index: Int): MutableListIterator<E> {
        return delegate.listIterator(index)
    }
}
