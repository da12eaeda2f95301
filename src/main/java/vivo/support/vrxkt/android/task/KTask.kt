/*
 * Runs a suspending block asynchronously in a supplied scope, with an optional delay, and turns
 * its return value or thrown error into a KResult. execute creates the deferred that await and
 * onTaskFinished read, so it must be called first. When the block ends, the result goes to
 * acceptOrNext together with onNext, which starts the deferred and callback job of a task created
 * lazily. cancel also cancels prev when it is a KTask, so earlier tasks in the chain stop as well.
 */
package vivo.support.vrxkt.android.task

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import vivo.support.vrxkt.android.AcceptorInterface
import vivo.support.vrxkt.android.jvm.JTask
import vivo.support.vrxkt.android.utils.KResult

/**
 * # KTask
 *
 * `Kotlin` task model.
 *
 * ## Reference
 * - [For `Java` usage](JTask)
 * - [For coroutine](kotlinx.coroutines.async)
 */
class KTask<V : Any> internal constructor(private val defaultScope: CoroutineScope) :
  TaskAcceptor<V>(defaultScope) {

  private var startMode: CoroutineStart = CoroutineStart.DEFAULT
  private var deferred: Deferred<KResult<V>>? = null

  private fun startAsync(
    delayMillis: Long = 0,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineContext.() -> V
  ) {
    startMode = start
    // Errors from the block are caught inside the coroutine, so the deferred completes with a
    // failure result instead of throwing.
    deferred = defaultScope.async(start = start) {
      try {
        if (delayMillis > 0) delay(delayMillis)
        KResult.success(coroutineContext.block())
      } catch (t: Throwable) {
        KResult.failure(t)
      }.also {
        yield()
        acceptOrNext(it, ::onNext)
      }
    }
  }

  // Starts the next task if it was created lazily.
  private fun onNext(ai: AcceptorInterface<KResult<V>>) {
    (ai as KTask<V>).apply {
      // Only lazily started tasks need starting here, because tasks started in the default mode
      // are already running.
      if (startMode == CoroutineStart.LAZY) {
        deferred?.start()
        job?.start()
      }
    }
  }

  suspend fun await(): KResult<V> {
    val deferred = deferred ?: return KResult.failure(
      IllegalStateException(
        "Task[${hashCode()}] has not been initialized."
      )
    )
    // Errors raised while awaiting (e.g. cancellation) become a failure result.
    val result = try {
      // The outer result captures errors raised while awaiting, such as cancellation; when there
      // are none, the inner result from the block is returned as it is.
      KResult.success(deferred.await())
    } catch (t: Throwable) {
      KResult.failure(t)
    }
    val error = result.exceptionOrNull()
    return if (error == null) result.value as KResult<V> else KResult.failure(error)
  }

  override fun cancel() {
    deferred?.cancel()
    startMode = CoroutineStart.DEFAULT
    (prev as? KTask<*>)?.cancel()
  }

  @Synchronized
  fun execute(delayMillis: Long = 0, block: suspend CoroutineContext.() -> V) = apply {
    // A task whose deferred has completed or been cancelled can run again, which replaces the
    // deferred.
    require(!isActive) { RuntimeException("Task is in active, cannot start another job.") }
    startAsync(delayMillis, block = block)
  }

  val isActive: Boolean
    get() = deferred?.isActive ?: false

  private var job: Job? = null

  @Synchronized
  fun onTaskFinished(
    scope: CoroutineScope = this.defaultScope,
    block: suspend (result: KResult<V>) -> Unit
  ) = apply {
    requireNotNull(deferred) { RuntimeException("There's no task requested.") }
    // The callback job reuses the task's start mode, so for a lazy task it waits until onNext
    // starts it.
    job = scope.launch(start = startMode) { block(await()) }
  }

  companion object {
    operator fun <V : Any> invoke(
      scope: CoroutineScope,
      delayMillis: Long = 0,
      block: suspend CoroutineContext.() -> V
    ) = KTask<V>(scope).execute(delayMillis, block = block)

    @JvmStatic
    fun Java() = JTask

    @JvmField
    val Scheduled = KScheduledTask
  }
}
