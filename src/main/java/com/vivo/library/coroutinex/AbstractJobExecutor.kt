/*
 * Forwards the Job, CoroutineContext and close/release members to the CloseableJob it is given, so
 * subclasses only add the IJobExecutor behaviour. The same supervisor backs both the Kotlin
 * delegation clause and the delegate field, and the explicit overrides read delegate on each call.
 * unwrap gives back the owner wrapped inside a DefaultCloseableJob, or the supervisor itself
 * otherwise.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package com.vivo.library.coroutinex

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.selects.SelectClause0

/**
 *
 * JobExecutor basic capabilities support.
 */
abstract class AbstractJobExecutor<R>(supervisor: CloseableJob) : IJobExecutor<R>, CloseableJob by supervisor {

  protected val delegate: CloseableJob = supervisor

  open fun unwrap(): CloseableJob {
    // A DefaultCloseableJob yields the owner it wraps; any other job is returned unchanged.
    return if (delegate is DefaultCloseableJob) (delegate).owner else delegate
  }

  /**
   * The delegate is returned cast to CompletableJob, so the supervisor must implement that
   * interface for this getter to succeed.
   */
  override val completableJob: CompletableJob?
    get() = delegate as CompletableJob

  override fun release() {
    delegate.release()
  }

  override val isReleased: Boolean
    get() = delegate.isReleased

  override val isClosed: Boolean
    get() = delegate.isClosed

  override val children: Sequence<Job>
    get() = delegate.children

  override val childJobs: Array<Job>
    get() = delegate.childJobs

  override fun cancel(cause: CancellationException?) {
    delegate.cancel(cause)
  }

  override fun close() {
    delegate.close()
  }

  override val isOpen: Boolean
    get() = delegate.isOpen
  override val key: CoroutineContext.Key<*>
    get() = delegate.key

  override fun invokeOnCompletion(handler: CompletionHandler): DisposableHandle {
    return delegate.invokeOnCompletion(handler)
  }

  override fun invokeOnCompletion(onCancelling: Boolean, invokeImmediately: Boolean, handler: CompletionHandler): DisposableHandle {
    return delegate.invokeOnCompletion(onCancelling, invokeImmediately, handler)
  }

  override val isActive: Boolean
    get() = delegate.isActive
  override val isCompleted: Boolean
    get() = delegate.isCompleted
  override val isCancelled: Boolean
    get() = delegate.isCancelled

  override suspend fun join() {
    return delegate.join()
  }

  override val onJoin: SelectClause0
    get() = delegate.onJoin
  /**
   * Writes go straight to the delegate, so this executor and its supervisor always report the same
   * timeout.
   */
  override var timeout: Long
    get() = delegate.timeout
    set(millis) {
      delegate.timeout = millis
    }

  /**
   * Context folding, lookup and combination are answered by the delegate, so the elements seen are
   * the delegate's rather than this executor.
   */
  override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
    return delegate.fold(initial, operation)
  }

  override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
    return delegate[key]
  }

  override fun plus(context: CoroutineContext): CoroutineContext {
    return delegate.plus(context)
  }

  override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
    return delegate.minusKey(key)
  }

  override fun start(): Boolean {
    return delegate.start()
  }

  override fun getCancellationException(): CancellationException {
    return delegate.getCancellationException()
  }
}
