/*
 * Defines executors that run suspending blocks as jobs within a scope. The companion provides a
 * factory that builds one over an ExecutorService.
 */
package com.vivo.library.coroutinex

import java.util.concurrent.ExecutorService
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher

interface IJobExecutor<R> : CloseableJob {

    companion object {

        /**
         * The returned object hands its CloseableJob members to a new DefaultExecutor. Both
         * execute and submitDelayed call that executor's schedule.
         */
        fun <T> newSingleThreadExecutor(es: ExecutorService): IJobExecutor<T?> {
            val executor = DefaultExecutor<T?>()
            return object : IJobExecutor<T?>,
                CloseableJob by executor {
                // The plus call resolves on this object, whose CloseableJob members are delegated
                // to executor. It is combined with a dispatcher over es, and lazy defers building
                // the scope until first use.
                override val scope by lazy { CoroutineScope(plus(es.asCoroutineDispatcher())) }
                override fun execute(
                    context: CoroutineContext,
                    timeout: Long,
                    block: suspend CoroutineScope.() -> T?
                ): Job = executor.schedule(context, timeout, block)

                // The delay goes into the same schedule argument that execute uses for its
                // timeout.
                override fun submitDelayed(context: CoroutineContext, delayInMs: Long, block: suspend CoroutineScope.() -> T?): Job =
                    executor.schedule(context, delayInMs, block)
            }
        }
    }

    fun execute(
        context: CoroutineContext = EmptyCoroutineContext,
        timeout: Long = 0L,
        block: suspend CoroutineScope.() -> R
    ): Job

    val scope: CoroutineScope

    /** Runs [block] in [context] after [delayInMs]. */
    fun submitDelayed(context: CoroutineContext, delayInMs: Long, block: suspend CoroutineScope.() -> R): Job
}
