/*
 * Implements a Job that reports itself as neither active, completed nor cancelled, refuses to
 * start, returns from join at once and ignores cancel. Completion handlers get a do-nothing
 * handle. Context operations (fold, get, minusKey, plus) and attachChild are forwarded to a
 * separate private Job instead.
 */
package com.vivo.library.coroutinex

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ChildHandle
import kotlinx.coroutines.ChildJob
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.selects.SelectClause0

/**
 * A job that is never active, never starts and ignores cancellation.
 * Context operations are delegated to a private job.
 */
class EmptyJob : Job {
    private class EmptyDisposableHandle : DisposableHandle {
        override fun dispose() = Unit
    }

    /**
     * Because context calls resolve here, looking up Job.Key on an EmptyJob returns this separate
     * Job, not the EmptyJob itself. Work attached through attachChild or combined via plus hangs
     * under it, yet children still reads empty.
     */
    private val job = Job()
    override val isCompleted: Boolean = false
    override val isCancelled: Boolean = false
    override val isActive: Boolean = false
    override suspend fun join() = Unit
    override val onJoin: SelectClause0 = object : SelectClause0{}
    override val key: CoroutineContext.Key<*> =  Job.Key

    /**
     * The handler is never stored, so it never runs.
     */
    override fun invokeOnCompletion(handler: CompletionHandler): DisposableHandle =
        EmptyDisposableHandle()

    override fun start(): Boolean = false
    override fun getCancellationException(): CancellationException =  CancellationException("N")
    override val children: Sequence<Job> = sequenceOf()

    override fun cancel(cause: CancellationException?) = Unit

    override fun invokeOnCompletion(
        onCancelling: Boolean,
        invokeImmediately: Boolean,
        handler: CompletionHandler
    ): DisposableHandle = EmptyDisposableHandle()

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        job.fold(initial, operation)

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        job[key]

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = job - key
    override fun plus(context: CoroutineContext): CoroutineContext = job + context
    override fun attachChild(child: ChildJob): ChildHandle =
        job.attachChild(child)
}
