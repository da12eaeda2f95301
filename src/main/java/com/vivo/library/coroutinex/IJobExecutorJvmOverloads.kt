/*
 * Adds Callable-based overloads that return a typed job. The shorter execute forms supply
 * EmptyCoroutineContext and a zero timeout, then call the three-argument form, which implementers
 * must provide.
 */
package com.vivo.library.coroutinex

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Job

interface IJobExecutorJvmOverloads<R, out JobType : Job> : IJobExecutor<R> {
    fun execute(
        context: CoroutineContext,
        timeout: Long,
        block: Callable<R>
    ): JobType

    fun execute(block: Callable<R>): JobType = execute(EmptyCoroutineContext, 0L, block)

    fun execute(context: CoroutineContext, block: Callable<R>): JobType =
        execute(context, 0L, block)

    fun submitDelayed(context: CoroutineContext, delayInMs: Long, callable: Callable<R>): Job
}
