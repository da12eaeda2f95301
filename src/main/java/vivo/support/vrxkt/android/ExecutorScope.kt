package vivo.support.vrxkt.android

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import vivo.support.vrxkt.android.utils.KResult

class ExecutorScope(
    executor: Executor,
    private val name: String
) : CoroutineScope, AutoCloseable {

    private var closed: Boolean = false

    private fun setClosed(value: Boolean) { closed = value }

    /**
     * Stays -1 until a factory sets it: 1 for single, 0 for the unbounded cached pool, otherwise
     * the thread count.
     */
    private var poolSize: Int = -1

    override val coroutineContext: CoroutineContext = executor.asCoroutineDispatcher()

    /**
     * Closing the dispatcher shuts down an ExecutorService behind it. Errors thrown while closing
     * are caught here and not passed to the caller.
     */
    override fun close() {
        setClosed(true)
        coroutineContext.cancel()
        val dispatcher = coroutineContext as ExecutorCoroutineDispatcher
        try {
            dispatcher.close()
            KResult.success(Unit)
        } catch (e: Throwable) {
            KResult.failure<Unit>(e)
        }
    }

    override fun toString() = name

    companion object {
        /**
         * Threads are named after the receiver's toString plus a per-factory counter from 0, e.g.
         * key "io" gives "io-thread#0", then "io-thread#1". Threads are not daemons, so a live
         * pool thread keeps the JVM running until its executor shuts down.
         */
        private fun Any.createThreadFactory() = object : ThreadFactory {

            private val threadCounter = AtomicInteger()

            override fun newThread(runnable: Runnable?): Thread {
                val name = "${this@createThreadFactory}-thread#${threadCounter.andIncrement}"

                val thread = Thread(runnable, name)
                thread.isDaemon = false
                thread.priority = Thread.NORM_PRIORITY

                return thread
            }
        }

        /**
         * A cached scope under linkKey is returned whatever its type, so type only matters on a
         * miss. Caching a new scope may evict the least recently used entry, which closes that
         * scope. Lookup and insert run under the cache lock, so callers on the same new key share
         * one executor.
         */
        internal fun cachedOrNewExecutorScope(linkKey: Any, type: ExecutorType): CoroutineScope =
            synchronized(Library.DISPATCHED_EXECUTOR_CACHE) {
                Library.DISPATCHED_EXECUTOR_CACHE.get(linkKey) ?: when (type) {
                    ExecutorType.SINGLE -> newSingleExecutorScope(linkKey)
                    ExecutorType.CACHED -> newCachedExecutorScope(linkKey)
                    // Fixed and scheduled pools are sized to the processor count, e.g. 8 threads on
                    // an eight-core device.
                    ExecutorType.FIXED -> newFixedExecutorScope(
                        linkKey,
                        Runtime.getRuntime()?.availableProcessors() ?: 2
                    )
                    ExecutorType.SCHEDULED -> newScheduledExecutorScope(
                        linkKey,
                        Runtime.getRuntime()?.availableProcessors() ?: 2
                    )
                }.also {
                    Library.DISPATCHED_EXECUTOR_CACHE.put(linkKey, it)
                }
            }

        /**
         * Creates newSingleThreadExecutor() based [ExecutorCoroutineDispatcher]
         */
        internal fun newSingleExecutorScope(linkKey: Any) = ExecutorScope(
            Executors.newSingleThreadExecutor(linkKey.createThreadFactory()),
            linkKey.toString()
        ).apply { poolSize = 1 }

        /**
         * Creates newCachedThreadPool() based [ExecutorCoroutineDispatcher]
         */
        internal fun newCachedExecutorScope(linkKey: Any) = ExecutorScope(
            Executors.newCachedThreadPool(linkKey.createThreadFactory()),
            linkKey.toString()
        ).apply { poolSize = 0 }

        /**
         * Creates newFixedThreadPool() based [ExecutorCoroutineDispatcher]
         * @param poolSize is the number of threads to keep in the pool
         */
        internal fun newFixedExecutorScope(linkKey: Any, poolSize: Int) = ExecutorScope(
            Executors.newFixedThreadPool(poolSize, linkKey.createThreadFactory()),
            linkKey.toString()
        ).apply { this.poolSize = poolSize }

        /**
         * Creates newScheduledThreadPool() based [ExecutorCoroutineDispatcher]
         * @param poolSize is the number of threads to keep in the pool
         */
        internal fun newScheduledExecutorScope(linkKey: Any, poolSize: Int) = ExecutorScope(
            Executors.newScheduledThreadPool(poolSize, linkKey.createThreadFactory()),
            linkKey.toString()
        ).apply { this.poolSize = poolSize }

    }
}
