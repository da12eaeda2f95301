/*
 * Runs submitted blocks one at a time through a single queue shared by every SerialExecutor
 * instance. submit wraps each block in a SerialJobStub and enqueues it, and the stub's supervisor
 * is counted as holding pending work. wakeNext starts the head stub's job, and its finalized
 * handler calls wakeNext again, so jobs run in submission order. When a supervisor's last queued
 * stub is dequeued, its close is scheduled; scheduleClose skips closing while that supervisor
 * still has stubs queued.
 */
package com.vivo.library.coroutinex

import android.util.SparseArray
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

internal class SerialExecutor<R> @JvmOverloads constructor(
    supervisor: CloseableJob = DefaultCloseableJob()
) : AbstractJobExecutor<R>(supervisor), IJobExecutorJvmOverloads {

    companion object {
        /**
         * The job currently running; null means the chain is idle, so the next enqueue must
         * restart it.
         */
        @Volatile
        private var awakeJob: Job? = null
        private val stubQueue by lazy { ArrayDeque<SerialJobStub<*>>(10) }
        private val stubQueueLock by lazy { Any() }
        /**
         * Pending stubs per supervisor, keyed by hashCode; changed only under stubQueueLock by
         * retain and release.
         */
        private val stubCounter by lazy { SparseArray<AtomicInteger>(10) }

        private fun enqueue(stub: SerialJobStub<*>) {
            val parent = stub.parent
            if (parent is DefaultCloseableJob) {
                // Cancels any scheduled close so the supervisor stays open while this stub waits.
                parent.cancelClosingJob()
            }
            synchronized(stubQueueLock) {
                // The count grows only if offer succeeds, so every retain is paired with the
                // release done by dequeue.
                if (stubQueue.offer(stub)) parent.retain()
                if (awakeJob == null) {
                    wakeNext()
                }
            }
        }

        private fun CloseableJob.retain() {
            stubCounter.get(hashCode())?.also {
                it.incrementAndGet()
            } ?: run {
                stubCounter.put(hashCode(), AtomicInteger(1))
            }
        }

        private fun dequeue(): SerialJobStub<*>? =
            synchronized(stubQueueLock) {
                stubQueue.poll()?.apply {
                    parent.release()
                }
            }

        private fun CloseableJob.release() {
            // Example: two stubs queued make the count 2; the first dequeue leaves 1 and nothing
            // closes, the second reaches 0, removes the entry and schedules a close.
            var released = stubCounter.get(hashCode())?.run {
                (decrementAndGet() == 0).also {
                    if (it) stubCounter.remove(this@release.hashCode())
                }
            } ?: true
            if (released) {
                // For a DefaultCloseableJob the close goes to its owning executor, which uses its
                // last recorded timeout.
                when (val parent = if (this is DefaultCloseableJob) owner else this) {
                    is SerialExecutor<*> -> scheduleClose(parent.timeoutReal)
                    else -> scheduleClose(parent.timeoutMillis)
                }
            }
        }

        private fun getStubCount(hashCode: Int): Int = stubCounter[hashCode]?.get() ?: 0

        private fun wakeNext() {
            synchronized(stubQueueLock) {
                // An empty queue makes dequeue return null, which clears awakeJob and ends the
                // chain.
                awakeJob = dequeue()
                    ?.createJob()
                    ?.launchFinalizedHandler { _, _ -> wakeNext() }
            }
        }
    }

    private val executorScope by lazy {
        CoroutineScope(supervisor + Dispatchers.Default)
    }

    private var timeout: Long = Long.MIN_VALUE

    // Long.MIN_VALUE means no timeout was set yet, fall back to the default one
    private val timeoutReal: Long
        get() = timeout.let { if (it == Long.MIN_VALUE) timeoutMillis else it }

    override val scope: CoroutineScope get() = executorScope

    init {
        if (supervisor is DefaultCloseableJob)
            supervisor.owner = this
        // Starts the idle timeout at construction, so an executor that never receives work still
        // closes.
        scheduleClose(timeoutMillis)
    }

    override fun submit(
        context: CoroutineContext,
        delay: Long,
        block: suspend CoroutineScope.() -> R
    ): SerialJobStub<R> {
        // A caller passing EmptyCoroutineContext gets the executor scope's context instead.
        val datum = (context.takeUnless {
            // 可以使用EmptyCoroutineContext表示没给
            it == EmptyCoroutineContext
        } ?: scope.coroutineContext) to block
        return SerialJobStub(supervisor, scope, datum).apply {
            this.delay = delay
            enqueue(this)
        }
    }

    override fun submit(context: CoroutineContext, delay: Long, block: Callable<R>) =
        submit(context, delay) { block.call(this) }

    override fun scheduleClose(delayMillis: Long) {
        // Kept so a later release closes with this same delay.
        timeout = delayMillis
        // 退出同时再检测一下是否忽略关闭
        if (getStubCount(supervisor.hashCode()) > 0) return
        super.scheduleClose(delayMillis)
    }
}
