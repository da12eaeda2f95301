/*
 * Base for chained futures: each one stores a delay, runs through Executable.execute when started,
 * and uses the default scope for its acceptor. Cancelling walks back through acceptor.prev to
 * earlier futures, and ResultDelegate reads a future's list result as a delegated property.
 */
package vivo.support.vrxkt.android.future

import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import vivo.support.vrxkt.android.AcceptorInterface
import vivo.support.vrxkt.android.Executable
import vivo.support.vrxkt.android.utils.KResult

abstract class KFutureBase<V>: FtAcceptorSupervisor<V>(), FutureBuilder<V> {
    private var delayMillis: Long = 0L
    internal open val throwoutExceptions: Boolean = false

    open var size: Int = 0
        protected set

    /**
     * The cast assumes every next acceptor is a KFutureBase; anything else throws
     * ClassCastException.
     */
    protected fun startNext(next: AcceptorInterface<KResult<List<V>>>) {
        (next as KFutureBase<*>).start()
    }

    override fun cancel() {
        super.cancel()
        // Propagate cancellation to the preceding future in the chain, if any
        (acceptor.prev as? KFutureBase<*>?)?.cancel()
    }

    // No-op by default; subclasses may override
    internal open fun executeByGrouped(onScope: CoroutineScope, millis: Long) {
    }

    final override fun getAcceptorScope(): CoroutineScope {
        return defaultScope
    }

    fun setDelayMillis(delayMillis: Long) {
        // Only read by start, so it must be set before starting.
        this.delayMillis = delayMillis
    }

    fun start() {
        (this as Executable<*>).execute(delayMillis)
    }

    inner class ResultDelegate {
        lateinit var future: KFutureBase<V>
        private var pending = false

        private fun loadResult(): List<V> {
            // runBlocking blocks the reading thread until await completes.
            return runBlocking {
                future.await().getOrDefault(emptyList())
            }
        }

        operator fun getValue(thisRef: Any?, prop: KProperty<*>): List<V> = when {
            (pending) -> loadResult()
            !future.isActive -> loadResult()
            else -> emptyList()
        }

    }

    companion object {

    }

}
