/*
 * Wraps a fresh SupervisorJob and forwards every Job and CompletableJob member to it, so it can
 * act as a ParentJob and as the default job behind DefaultCloseableJob. Because the wrapped job is
 * a supervisor, a failing child cancels neither it nor its other children. The opt-in is needed
 * for the invokeOnCompletion overload with onCancelling and invokeImmediately, which
 * kotlinx.coroutines marks as internal.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package com.vivo.library.coroutinex

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.selects.SelectClause0

/**
 * The constructor is private, so each instance owns the SupervisorJob made by the no-argument
 * constructor.
 */
class DefaultSupervisorJob private constructor(private val delegate: CompletableJob) : ParentJob, CompletableJob by delegate {
    constructor() : this(SupervisorJob())
    override val children : Sequence<Job> get() = delegate.children
    override fun cancel(cause : CancellationException?) = delegate.cancel(cause)
    override val key : CoroutineContext.Key<*> get() = delegate.key
    override fun getCancellationException() : CancellationException = delegate.getCancellationException()
    override val isActive : Boolean get() = delegate.isActive
    override val isCancelled : Boolean get() = delegate.isCancelled
    override val isCompleted : Boolean get() = delegate.isCompleted
    override suspend fun join() = delegate.join()
    override fun minusKey(key : CoroutineContext.Key<*>) = delegate.minusKey(key)
    override fun plus(context : CoroutineContext) = delegate.plus(context)
    override fun invokeOnCompletion(handler : (Throwable?) -> Unit) : DisposableHandle = delegate.invokeOnCompletion(handler)
    override fun invokeOnCompletion(onCancelling : Boolean, invokeImmediately : Boolean, handler : (Throwable?) -> Unit) : DisposableHandle = delegate.invokeOnCompletion(onCancelling,invokeImmediately,handler)
    override fun <R> fold(initial : R, operation : (R, CoroutineContext.Element) -> R) : R = delegate.fold(initial, operation)
    override fun <E : CoroutineContext.Element> get(key : CoroutineContext.Key<E>) : E? = delegate.get(key)
    override fun start() = delegate.start()
    override val onJoin : SelectClause0 get() = delegate.onJoin
    /**
     * Returns true only when this call completes the job, and false if it had already completed.
     */
    override fun complete() = delegate.complete()
    override fun completeExceptionally(exception : Throwable) = delegate.completeExceptionally(exception)
}
