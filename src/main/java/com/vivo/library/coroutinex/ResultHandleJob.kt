/*
 * Wraps a Deferred result so callers can attach coroutines that react to its success, its failure
 * or its completion, and each call returns the same object for chaining. All Deferred members are
 * delegated to the worker. Close scheduling, timeout and immediate close are forwarded to the
 * parent CloseableJob. The success and failure handlers start in scope, use the main dispatcher
 * when the context is empty, are cached on the parent and push back its close. The finalized
 * handler runs in GlobalScope, first waits for the worker and then for the parent's cached jobs.
 */
package com.vivo.library.coroutinex

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * 处理关闭和Result类型为JOB类型的监听处理
 * @param scope 启动关闭Job的Scop
 * @param worker 执行的任务
 * @param parent 上一级的Job
 */
class ResultHandleJob<R> constructor(
    private val scope: CoroutineScope,
    private val worker: Deferred<R>,
    private val parentJob: CloseableJob

) : IJoinClose, IResultHandleJob<R>, IResultHandleJobJvmOverloads<R, ResultHandleJob<R>>, Deferred<R> by worker {

    /**
     * Inside the launched lambdas, this is the CoroutineScope receiver, so self is needed to reach
     * the outer object.
     */
    private val self: ResultHandleJob<R>
        get() = this@ResultHandleJob

    /**
     * 获取上一层的Job
     */
    fun getParent(): CloseableJob {
        return parentJob
    }

    /**
     * 上一个Job执行完毕后的下一个Job
     * @param context 协程的上下文
     * @param onCompleted 上一个Job执行成功后的回调
     * @return 执行完 Callback 后的Job,方便链式调用,不用可以 Ignore
     */
    override fun handleResult(
        context: CoroutineContext,
        onCompleted: Callback<ICloseable, R?>
    ): ResultHandleJob<R> {
        // Adapts the Callback to the suspend lambda form, so both overloads share
        // launchResultHandler.
        return launchResultHandler(context) { closeable, result ->
            with(onCompleted) { invoke(closeable, result) }
        }
    }


    override fun handleThrowable(
        context: CoroutineContext,
        onThrow: Callback<ICloseable, Throwable>
    ): ResultHandleJob<R> {
        return launchThrowableHandler(context) { closeable, throwable ->
            with(onThrow) { invoke(closeable, throwable) }
        }
    }


    override fun handleResult(
        context: CoroutineContext,
        onCompleted: suspend CoroutineScope.(ICloseable, R) -> Unit
    ): ResultHandleJob<R> {
        return launchResultHandler(context, onCompleted)
    }


    override fun handleThrowable(
        context: CoroutineContext,
        onThrow: suspend CoroutineScope.(ICloseable, Throwable) -> Unit
    ): ResultHandleJob<R> {
        return launchThrowableHandler(context, onThrow)
    }


    override fun handleFinalized(
        context: CoroutineContext,
        onFinalized: suspend CoroutineScope.(ICloseable, Throwable?) -> Unit
    ): ResultHandleJob<R> {
        return launchFinalizedHandler(context) { closeable, throwable ->
            onFinalized(closeable, throwable)
        }
    }

    private fun launchResultHandler(
        context: CoroutineContext,
        f: suspend CoroutineScope.(ICloseable, R) -> Unit
    ): ResultHandleJob<R> {
        launchJob(context) {
            // runCatching absorbs the worker's failure, so a failed worker just ends this handler
            // instead of failing the launched job.
            val handleResult = runCatching { self.await() }
            if (handleResult.isFailure) return@launchJob
            val result = handleResult.getOrThrow()
            /*让出执行，若已被cancel则不再继续*/
            yield()
            // The parent is passed as the ICloseable, so a callback that closes it acts on the
            // whole chain.
            f(getParent(), result)
        }
        // Returns self rather than the launched job, so chained calls all attach to the same
        // worker.
        return self
    }

    private fun launchThrowableHandler(
        context: CoroutineContext,
        f: suspend CoroutineScope.(ICloseable, Throwable) -> Unit
    ): ResultHandleJob<R> {
        launchJob(context) {
            val result = runCatching { self.await() }
            // A successful await gives a null exception, so the handler returns without calling f.
            // Only a failed worker reaches f.
            val throwable = result.exceptionOrNull() ?: return@launchJob
            /*让出执行，若已被cancel则不再继续*/
            yield()
            f(getParent(), throwable)
        }
        return self
    }

    private fun launchFinalizedHandler(
        context: CoroutineContext,
        f: suspend CoroutineScope.(ICloseable, Throwable?) -> Unit
    ): ResultHandleJob<R> {
        // Launched in GlobalScope rather than scope, and the context is used as given, with no
        // main-dispatcher default.
        GlobalScope.launch(context) {
            var caughtFailure: Throwable? = null
            try {
                self.await()
                // Only a DefaultCloseableJob parent has cached jobs to join. For any other parent
                // the cast yields null and joining is skipped. A failed await also skips it.
                val closeableJob = getParent() as? DefaultCloseableJob
                closeableJob?.joinAllCachedJobs()
            } catch (throwable: Throwable) {
                // Any throwable from awaiting or joining is handed to f instead of being rethrown,
                // so f runs after both success and failure.
                caughtFailure = throwable
            }
            /*让出执行，若已被cancel则不再继续*/
            yield()
            f(getParent(), caughtFailure)
        }
        return self
    }

    /*未指定上下文时在主线程执行，并把启动的Job登记到上一级的缓存中*/
    private fun launchJob(context: CoroutineContext, function: suspend CoroutineScope.() -> Unit) {
        // Only exactly EmptyCoroutineContext maps to Dispatchers.Main. For example, Dispatchers.IO
        // stays IO, and a context holding only a name keeps scope's dispatcher.
        val job = scope.launch(context.run {
            if (this == EmptyCoroutineContext) Dispatchers.Main else this
        }, block = function)
        (parentJob.completableJob as? DefaultCloseableJob)?.let {
            // Registers the handler on the parent's completableJob when that is a
            // DefaultCloseableJob. Other parents do not track it.
            it.joinCache.add(job)
        }
        // Each launched handler reschedules the parent's close with its current timeout.
        this@ResultHandleJob.scheduleClose(getTimeoutMillis())
    }

    override fun scheduleClose(timeoutMillis: Long) {
        parentJob.scheduleClose(timeoutMillis)
    }

    override fun getTimeoutMillis(): Long {
        return parentJob.getTimeoutMillis()
    }

    override fun closeNow() {
        parentJob.closeNow()
    }



    override var timeout: Long
        get() = getTimeoutMillis()
        set(value) {
            // Writing the timeout here changes it on the parent, and the parent is also where
            // reads come from.
            parentJob.timeout = value
        }

    /**
     * Releasing this object closes the parent immediately.
     */
    override fun release() = closeNow()

    /** Hands the result to [callback] on the main thread once the work is done. */
    fun then(callback: Callback<ICloseable, R?>): ResultHandleJob<R> = handleResult(EmptyCoroutineContext, callback)
}
