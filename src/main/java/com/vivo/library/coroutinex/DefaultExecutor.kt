/*
 * Runs blocks returning R on a scope built from a closeable supervisor job plus
 * Dispatchers.Default, and closes itself after it has been idle. Construction makes the executor
 * the supervisor's owner and arms the close timer. Each schedule call cancels the pending timer
 * and starts an async coroutine that waits the given delay before running the block. It then wraps
 * that coroutine in a ResultHandleJob and arms the timer again, so the close waits for the running
 * work to finish.
 */
package com.vivo.library.coroutinex

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

class DefaultExecutor<R>(supervisor: CloseableJob = DefaultCloseableJob()) : AbstractJobExecutor<R>(supervisor),
    IJobExecutorJvmOverloads<R, ResultHandleJob<R>> {
    /**
     * Lazy, so the scope is only built on first use.
     */
    private val executorScope: Lazy<CoroutineScope> = lazy {
        CoroutineScope(supervisor + Dispatchers.Default)
    }

    override val scope: CoroutineScope
        get() = executorScope.value


    init {
        if (supervisor is DefaultCloseableJob) {
            // Set before scheduleClose below, so the timer checks and closes the executor rather
            // than the bare job.
            supervisor.owner = this
        }
        scheduleClose(exeTimeOut)
    }


    override fun submitDelayed(context: CoroutineContext, delayInMs: Long, callable: Callable<R>): Job {
        return schedule(context, delayInMs, callable) // TODO: 需要可查询的job
    }

    override fun submitDelayed(
        context: CoroutineContext,
        delayInMs: Long,
        block: suspend CoroutineScope.() -> R
    ): Job {
        return schedule(context, delayInMs, block) // TODO: 需要可查询的job
    }

    fun schedule(context: CoroutineContext, delay: Long, block: suspend CoroutineScope.() -> R): ResultHandleJob<R> {
        if (delegate is DefaultCloseableJob) {
            delegate.cancelClosingJob()
        }
        val finalScope = scope
        val deferred = createDelayedAsync(
            finalScope, if (context == EmptyCoroutineContext) finalScope.coroutineContext else context, delay, block
        )
        return ResultHandleJob(finalScope, deferred, unwrap()).also { scheduleClose(exeTimeOut) }
    }

    /**
     * The timeout argument is used as the delay before the block starts.
     */
    override fun execute(context: CoroutineContext, timeout: Long, block: suspend CoroutineScope.() -> R): Job =
        schedule(context, timeout, block)

    override fun execute(context: CoroutineContext, timeout: Long, block: Callable<R>): ResultHandleJob<R> =
        schedule(context, timeout, block)

    /** Runs [callable] now; the returned job hands its result on with then(...). */
    fun submit(callable: Callable<R>): ResultHandleJob<R> = schedule(EmptyCoroutineContext, 0, callable)

    fun schedule(context: CoroutineContext, delay: Long, block: Callable<R>): ResultHandleJob<R> {
        // block.call() runs inside the coroutine, after the delay.
        return schedule(context, delay) { block.call() }
    }

    private fun createDelayedAsync(
        scope: CoroutineScope, context: CoroutineContext, delay: Long, block: suspend CoroutineScope.() -> R
    ): Deferred<R> {
        return scope.async(context) {
            delay(delay)
            block()
        }
    }


}
