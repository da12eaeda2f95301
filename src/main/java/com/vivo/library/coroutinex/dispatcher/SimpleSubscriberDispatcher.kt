package com.vivo.library.coroutinex.dispatcher

import com.vivo.library.coroutinex.Completable
import com.vivo.library.coroutinex.Completion
import com.vivo.library.coroutinex.DeferredSource
import com.vivo.library.coroutinex.DisposableCompletion
import com.vivo.library.coroutinex.Failure
import com.vivo.library.coroutinex.InternalNothing
import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.disposableOnCompletion
import com.vivo.library.coroutinex.disposableOnFailure
import com.vivo.library.coroutinex.ensureStarted
import com.vivo.library.coroutinex.unwrap
import com.vivo.library.coroutinex.util.EmptyMutableList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedReceiveChannelException

/**
 * A dispatcher implementation for one-to-one source-subscriber dispatching.
 */
class SimpleSubscriberDispatcher<E>(
  private val source: Publisher<E>,
  private val actual: DisposableSubscriber<E>
) : AbstractDispatcher<E>(EmptyMutableList()), DeferredSource<Iterable<E>> {

  /**
   * Any value passed to [onNext] will be received and delegated to the subscriber in
   * a separate job.
   */
  private val queue by lazy { Channel<E>(Channel.CONFLATED) }

  /**
   * Start receiving elements from queue for this coroutine.
   */
  private val receiveJob by lazy { launchReceive() }

  private var callJob: DisposableCompletion? = null

  private var failure: Throwable? = null
  private var value: Any? = InternalNothing

  /**
   * Await the dispatching and return the last value received by this dispatcher.
   */
  override suspend fun await(): Iterable<E> {
    joinCallJob()

    // A recorded failure takes priority over any received value.
    failure?.let { throw Failure.wrap(it) }
    return try {
      // The unchecked cast never fails here, so `value` still being `InternalNothing` (no element
      // received) is checked explicitly and yields an empty list.
      if (value === InternalNothing) emptyList() else listOf(value as E)
    } catch (e: Throwable) {
      emptyList()
    }
  }

  /**
   * Dispose the underlying subscriber.
   */
  override fun dispose() {
    actual.dispose()
  }

  /**
   * Subscribe the underlying subscriber upon this dispatcher, then make sure
   * the job receiving events from queue is started.
   */
  override fun subscribe() {
    try {
      actual.onSubscribe(this)
    } finally {
      // Runs in `finally` so the receive job starts even if `onSubscribe` throws.
      ensureStarted(receiveJob)
    }
  }

  /**
   * Called right after the dispatcher job is started, but before subscribing on
   * source.
   */
  override fun onStart() {
  }

  /**
   * Start dispatching following the source-subscriber chain, as well as subscribing.
   */
  override fun call(): Completable {
    callJob = launch {
      withContext(source.strategy.context) {
        subscribe()
      }

      try {
        // onStart runs in the source's context, the source is then subscribed in a child scope.
        withContext(source.strategy.context) {
          onStart()
        }
        coroutineScope {
          source.subscribeActual(this@SimpleSubscriberDispatcher.intercepted(this))
        }
      } catch (t: Throwable) {
        // Completion signals are ignored, anything else is rethrown.
        if (t !is Completion && t.cause !is Completion) {
          throw Failure.wrap(t)
        }
      }
      // The call job waits for the receive job, so `await` returns only after the single received
      // element has been passed to the subscriber.
      queue.close()
      receiveJob.join()
    }.disposableOnCompletion(this::invokeOnCompletion)

    return this
  }

  suspend fun joinCallJob() {
    callJob?.join()
  }

  private fun invokeOnCompletion(e: Throwable?) {
    if (e != null) failure = e
    // Completion callbacks are relaunched on the source's context, so `onError` and `onComplete`
    // reach the subscriber on the same context as `onNext`.
    GlobalScope.launch(source.strategy.context) {
      if (e != null) {
        onError(e)
      } else /* Normal completion */ {
        onComplete()
      }
    }
  }

  override suspend fun onNext(n: E) {
    value = n
    try {
      queue.send(n)
    } catch (e: Throwable) {
      // A failed send cancels the queue with the wrapped cause, so the pending receive fails and
      // the receive job's failure handler cancels the call job.
      queue.cancel(Failure.wrap(e))
    }
  }

  override fun onComplete() {
    try {
      actual.onComplete()
    } finally {
      if (isActive) {
        completeExceptionally(DispatcherCompletion())
      }
    }
  }

  fun onError(cause: Throwable) {
    // Stored before notifying the subscriber so `await` rethrows it even if `actual.onError`
    // throws.
    failure = cause
    try {
      actual.onError(cause.unwrap())
    } finally {
      if (isActive) {
        cancel(DispatcherJobFailure(cause))
      }
    }
  }

  /**
   * The receive job takes exactly one element from the conflated queue and forwards it to the
   * subscriber; later elements are never delivered by it.
   */
  private fun launchReceive(): DisposableCompletion = launch {
    try {
      queue.receive()
    } catch (e: ClosedReceiveChannelException) {
      return@launch
    } catch (e: Throwable) {
      throw Failure.wrap(e)
    }.let {
      withContext(source.strategy.context) {
        actual.onNext(it)
      }
    }
  }.disposableOnCompletion {
    queue.cancel(DispatcherCompletion())
  }.disposableOnFailure {
    // Cancel the job subscribing the source with the failure of this job.
    if (callJob?.isActive == true) {
      callJob?.cancel(Failure.wrap(it))
    }
  }
}
