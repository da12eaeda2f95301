/*
 * Runs a subclass's compute step on a lazily built thread pool and reports start, progress,
 * result, failure and cancellation through overridable callbacks. executeDelayed hands
 * executeSuspendWithErrors a delay, the pool's dispatcher, a background block, the callback
 * context from getContext() and result and error handlers. The pool, its dispatcher and a
 * supervisor scope are each created on first use, each built from the one before, so postUpdate
 * and cancel share the same pool. A volatile integer tracks the run state, set by the block, the
 * handlers and cancel.
 */
package com.vivo.library.coroutinex

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * **简述：**抽象基类，支持业务逻辑在后台线程执行，支持取消任务
 *
 * @param A 输入参数类型
 * @param U 进度数据类型
 * @param R 结果数据类型
 */
abstract class JobExecutorTaskBase<A, U, R> {

  /**
   * The state values are only compared and stored as raw integers; getState hands them to callers
   * unchanged.
   */
  companion object {
    /**
     * 运行时状态：闲
     */
    private const val STATE_IDLE = 0

    /**
     * 运行时状态：执行中
     */
    private const val STATE_RUNNING = 1

    /**
     * 运行时状态：完成
     */
    private const val STATE_FINISHED = 2

    /**
     * 运行时状态：取消
     */
    private const val STATE_ABORT = 4
  }

  /**
   * 后台线程
   */
  private val executorLazy = lazy { this.createExecutor() }
  /**
   * 后台线程调度协程上下文
   */
  private val executorContextLazy = lazy { getExecutorService().asCoroutineDispatcher() }
  /**
   * 后台线程执行协程
   */
  private val executorScopeLazy = lazy { CoroutineScope(getExecutorContext() + SupervisorJob()) }
  /**
   * 执行中状态：线程安全
   */
  @Volatile private var state = STATE_IDLE
  /**
   * **创建目的：**优先级，该属性默认值为0
   * @see Thread.getPriority
   * @see JobExecutorTaskBase.getPriority
   * @see JobExecutorTaskBase.setPriority
   */
  private var priority = 0
  /**
   * Worker所在协程上下文
   *
   * note: 该上下文仅用于[onPostUpdate]/[onStart]等回调方法内使用，请严禁在这些回调方法中进行耗时操作
   */
  private val context: CoroutineContext = CContext.mainContext()

  /**
   * 获取Worker所表示的协程上下文
   */
  protected open fun getContext(): CoroutineContext {
    // Subclasses may override this to move onStart, onPostUpdate and the handler context
    // elsewhere; every use in this class reads it through this method.
    return context
  }

  /**
   * 获取[后台线程][executorLazy]
   * @see Lazy.value
   * @see createExecutor
   */
  private fun getExecutorService() = executorLazy.value

  /**
   * 获取[后台线程调度协程上下文][executorContextLazy]
   * @see Lazy.value
   * @see ExecutorService.asCoroutineDispatcher
   */
  private fun getExecutorContext() = executorContextLazy.value

  /**
   * 获取[后台线程执行协程][executorScopeLazy]
   * @see Lazy.value
   * @see CoroutineScope
   */
  private fun getExecutorScope() = executorScopeLazy.value


  /**
   * Runs inside the block executeDelayed submits to the pool dispatcher; the default just calls
   * the blocking compute, and an override may suspend instead.
   */
  protected open suspend fun doInBackground(params: Array<A>?): R = compute(params)

  /**
   * State becomes FINISHED before onComplete so the callback sees the final state; onFinished then
   * gets the result too.
   */
  private fun onResult(postHelper: Ref.ObjectRef<R?>, result: R) {
    this.state = STATE_FINISHED
    // Recording the result lets onError later hand onFinished whatever result this run stored;
    // until then it stays null.
    postHelper.element = result
    onComplete(result)
    onFinished(result)
  }

  /**
   * kotlinx coroutine cancellation on the JVM uses this same CancellationException type, so
   * cancelling the scope through cancel() ends up in the first branch.
   */
  private fun onError(postHelper: Ref.ObjectRef<R?>, e: Throwable) {
    if (e is CancellationException) {
      this.state = STATE_ABORT
      onCancelled(e)
    } else {
      this.state = STATE_FINISHED
      // onFailure receives the error wrapped in Failure, which unwrap in ThrowablesKt turns back
      // into its root cause.
      onFailure(Failure(e))
    }
    // onFinished runs on both paths, getting null unless onResult already stored a result.
    onFinished(postHelper.element)
  }

  /**
   * **简述：**（后台）任务开始执行时的回调方法，默认空实现
   *
   * note: 该方法不可执行耗时操作
   */
  protected open fun onStart(): Unit {}

  /**
   * **简述：**（后台）任务执行完成时的回调方法，默认空实现
   */
  protected open fun onComplete(result: R): Unit {}

  /**
   * **简述：**（后台）任务执行失败时的回调方法，默认空实现
   */
  protected open fun onFailure(throwable: Throwable): Unit {}

  /**
   * **简述：**（后台）任务执行完毕后的回调方法，默认空实现
   */
  protected open fun onFinished(result: R?): Unit {}

  /**
   * **简述：**（后台）任务结束后需要取消执行时的回调方法，默认空实现
   */
  protected open fun onCancelled(ce: CancellationException): Unit {}

  /**
   * **简述：**(UI）更新任务进度的回调方法，该方法要求由子类提供具体实现
   * @param values 更新值列表
   */
  protected abstract fun onPostUpdate(values: Array<U>?): Unit

  /**
   * **简述：**（后台）后台线程工作逻辑。该方法要求子类自行实现
   * @param params 输入参数数组
   * @return [R] 结果对象
   */
  protected abstract fun compute(params: Array<A>?): R

  /**
   * **简述：**向（UI）线程推送进度数据的方法。该方法由子类主动调用，注意调用时机
   */
  fun postUpdate(values: Array<U>?) {
    // The launch joins the executor scope's supervisor job but runs on getContext(); once cancel()
    // has cancelled that scope, new launches are cancelled at once and onPostUpdate does not run.
    getExecutorScope().launch(getContext()) { onPostUpdate(values) }
  }

  /**
   * 设置当前Worker的后台逻辑优先级
   */
  @Suppress("unused")
  fun setPriority(value: Int) = let { priority = value }

  /**
   * 获取当前Worker的后台逻辑优先级，默认值为0
   * @see Thread.getPriority
   * @see JobExecutorTaskBase.setPriority
   */
  @Suppress("unused")
  fun getPriority(): Int = priority

  /**
   * 获取当前Worker的运行时状态
   */
  @Suppress("unused")
  fun getState(): Int = state

  /**
   * 判断当前Worker是否已结束执行
   */
  @Suppress("unused")
  fun isFinished(): Boolean = !getExecutorScope().isActive && getExecutorService().isShutdown

  /**
   * 取消任务
   */
  @Suppress("unused")
  fun cancel() {
    // The scope is cancelled first so running coroutines see the CancellationException, then the
    // pool is shut down so it accepts no new tasks; calling this before any execution still builds
    // the pool.
    getExecutorScope().cancel(CancellationException("[@${hashCode()}] User canceled."))
    getExecutorService().shutdown()
    state = STATE_ABORT
  }

  /**
   * **简述：**创建后台线程器，默认情况下在 **核心线程1 - 最大线程2 - 空闲线程存活时间3秒 - 阻塞队列** 四个配置下构建线程池
   */
  protected open fun createExecutor(): ExecutorService =
    ThreadPoolExecutor(1, 2, 3L, TimeUnit.SECONDS, LinkedBlockingQueue())
        .apply { allowCoreThreadTimeOut(true) }

  /**
   * **简述：**以无输入参数的方式（params == null）执行任务
   */
  @Suppress("unused")
  fun executeNoArgs() = executeDelayed()

  /**
   * **简述：**以指定的无延时，即收到这条调用消息后立即执行（with each argument is params）
   */
  @Suppress("unused")
  fun executeWith(params: Array<A>?) = executeDelayed(params)

  /**
   * **简述：**以指定的延时，即收到这条调用消息后延时（delayMs）执行
   */
  @Suppress("unused")
  fun executeDelayed(params: Array<A>? = null, delayMs: Long = 0L) {
    // Each execution gets its own holder, shared only by this call's result and error handlers.
    val postHelper = Ref.ObjectRef<R?>()
    executeSuspendWithErrors(
        delayMs,
        getExecutorContext(),
        {
          // The state becomes running only when the block actually starts, that is after delayMs
          // has passed.
          state = STATE_RUNNING
          // onStart is switched onto the callback context while the block itself stays on the
          // pool's thread.
          withContext(getContext()) { onStart() }
          // The value returned here is the one executeSuspendWithErrors passes to onResult.
          doInBackground(params)
        },
        getContext(),
        { onResult(postHelper, it) },
        { onError(postHelper, it) }
    )
  }

}
