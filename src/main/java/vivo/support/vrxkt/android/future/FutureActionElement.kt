/*
 * Holds one suspend action with its scope and key, plus chained settings: a failure handler, a
 * retry count, delay and fallback, and a copy count. The private setters clamp inputs to their
 * floors, and every public setter returns this. Observers registered by name see copy-count
 * changes as an old and a new value. Equality and hash depend only on scope, key and action.
 */
package vivo.support.vrxkt.android.future

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

class FutureActionElement<V>(
    internal val scope: CoroutineScope,
    internal val key: Any?,
    internal val action: suspend FutureNode<V>.() -> V
) {
    internal var exceptionHandler: CoroutineContext = EmptyCoroutineContext
        private set
    internal var retry: Int = 0
        private set

    private fun setRetry(value: Int) {
        // Zero or negative means no retries: -3 gives 0, while 2 stays 2.
        retry = if (value <= 0) 0 else value
    }

    internal var retryDelay: Long = 0
        private set

    private fun setRetryDelay(value: Long) {
        // Negative delays clamp to 0.
        retryDelay = if (value <= 0) 0 else value
    }

    /**
     * The default fallback yields null.
     */
    internal var onRetryAction: FutureNode<V>.() -> V? = { null }
        private set
    internal var copy: Int = 1
        private set

    private fun setCopyCount(value: Int) {
        // Anything below 2 becomes 1, so copy(0) and copy(1) both leave one copy.
        copy = if (value <= 1) 1 else value
    }

    /**
     * Must be assigned before a failure reaches the handler, which reads it; reading it unset
     * throws.
     */
    internal lateinit var node: FutureNode<V>

    fun copy(count: Int): FutureActionElement<V> {
        val copyCountValue = copy
        setCopyCount(count)
        // Notify observers of the "copy" property only when the value actually changed
        if (copyCountValue != copy) {
            // The old value is the receiver and the new one the argument, so raising 1 to 3 calls
            // observer(1, 3).
            observers.filter { it.name == "copy" }.forEach {
                it.observer.invoke(copyCountValue, copy)
            }
        }
        return this
    }

    fun copy(
        scope: CoroutineScope = this.scope,
        key: Any? = this.key,
        action: suspend FutureNode<V>.() -> V = this.action
    ): FutureActionElement<V> {
        // The new element starts with the default handler, retry and copy count, and has no
        // observers or node.
        return FutureActionElement(scope, key, action)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FutureActionElement<*>) return false

        return scope == other.scope && key == other.key && action == other.action
    }

    override fun hashCode(): Int {
        var result: Int = scope.hashCode()
        result = 31 * result + (key?.hashCode() ?: 0)
        result = 31 * result + action.hashCode()
        return result
    }

    private class Observer(
        val name: String,
        val observer: Any?.(Any?) -> Unit
    )

    private val observers = mutableListOf<Observer>()

    internal fun observeProperty(name: String, observer: Any?.(Any?) -> Unit) {
        observers.add(Observer(name, observer))
    }

    fun onTaskFailure(failure: FutureNode<V>.(Throwable) -> Unit): FutureActionElement<V> {
        // Each call replaces the previous handler, so only the last callback is used.
        exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            @Suppress("EXPERIMENTAL_API_USAGE")
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                failure(node, exception)
            }
        }
        return this
    }

    fun retry(count: Int, delay: Long, onRetry: FutureNode<V>.() -> V): FutureActionElement<V> {
        setRetry(count)
        setRetryDelay(delay)
        onRetryAction = onRetry
        return this
    }

    override fun toString(): String {
        return "FutureActionElement(scope=$scope, key=$key, action=$action)"
    }
}
