/*
 * Repeats one task template over a collection of values and forwards execution, joining, awaiting,
 * completion and release to an inner KFuture. task only records a pending element. ensureMake
 * later expands it into one inner task per value, setting fromValue before the action runs and
 * carrying over the element's copy and retry settings. execute builds the tasks, links this
 * supervisor to the inner one so state queries follow its job, and then starts it.
 */
package vivo.support.vrxkt.android.future

import kotlinx.coroutines.CoroutineScope
import vivo.support.vrxkt.android.AcceptorImpl
import vivo.support.vrxkt.android.Executable
import vivo.support.vrxkt.android.utils.KResult
import vivo.support.vrxkt.android.utils.logw

@Suppress("UNCHECKED_CAST")
class KFiniteFuture<V>() : KFutureBase<V>(), Executable {

    override var autoRelease by delegate<Boolean>()

    override var executeMode by delegate<Int>()

    override var size by delegate<Int>()

    override var throwoutExceptions by delegate<Boolean>()

    private val delegate: KFutureBase<V> = KFuture<V>()
    private lateinit var values: Iterable<V>
    private var pendingElement: FutureActionElement<V>? = null
    override val defaultScope: CoroutineScope = delegate.defaultScope

    override fun execute(delay: Long) {
        ensureMake()
        // Linking makes isActive, isCompleted and cancel on this future act on whatever job the
        // inner future holds.
        linkSupervisor(delegate)
        (delegate as? Executable)?.execute(delay)
    }

    internal override fun executeByGrouped(onScope: CoroutineScope, delay: Long) {
        ensureMake()
        delegate.executeByGrouped(onScope, delay)
    }

    override suspend fun join(): Throwable? {
        return delegate.join()
    }

    override suspend fun await(): KResult<List<V>> {
        return delegate.await()
    }

    override fun finished(scope: CoroutineScope, action: suspend FutureNode<V>.() -> Unit) {
        delegate.finished(scope, action)
    }

    override fun task(scope: CoroutineScope, key: Any?, action: suspend FutureNode<V>.() -> V) = createTasks(scope, key, action)

    private fun createTasks(scope: CoroutineScope, key: Any?, action: suspend FutureNode<V>.() -> V): FutureActionElement<V> {
        // A later task call replaces the pending template and clears tasks already made in the
        // inner future, so only the latest action gets expanded.
        if (pendingElement != null) {
            logw("KFiniteFuture", "Task was covered by a new one.")
            (delegate as KFuture<V>).clearTask()
        }
        return FutureActionElement<V>(scope, key, action).also {
            pendingElement = it
        }
    }

    // Builds one task per value from the pending element while no tasks exist yet
    fun ensureMake() {
        // A nonzero size skips building, so repeated calls do not add the tasks twice; for
        // example, values [1, 2] produce two tasks, each with its own fromValue.
        if (size == 0) {
            val element = pendingElement
            // Fails with IllegalArgumentException when task was never called.
            require(element != null) { RuntimeException("Finite task wasn't build.") }
            values.forEach { value ->
                delegate.task(element.scope, element.key) {
                    fromValue = value
                    element.action.invoke(this)
                }.copy(element.copy).retry(element.retry, element.retryDelay, element.onRetryAction)
            }
        }
    }

    internal override fun onRelease(byOwner: Boolean) {
        // A release by the owner only notifies the inner future, while a release from outside
        // fully releases it, cancelling its job and clearing its holder.
        if (byOwner) delegate.onRelease() else delegate.release()
    }

    internal override val acceptor: AcceptorImpl<KResult<List<V>>>
        get() = delegate.acceptor

    protected override fun tag() = "KFiniteFuture"

    companion object

}
