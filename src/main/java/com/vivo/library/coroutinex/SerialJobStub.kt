/*
 * SerialJobStub stores a block and its context, plus optional result, throw and finalized
 * handlers, and does no work until createJob runs the block through scope.async after the
 * configured delay. createJob wraps the resulting Deferred in a ResultHandleJob tied to parent and
 * attaches the stored handlers to it. A handler registered after createJob is stored and also
 * launched at once on the existing resultJob. Every Job member is forwarded to a private EmptyJob,
 * so starting, joining or cancelling the stub never reaches the async work; close, postpone and
 * remaining go to parent instead.
 */
package com.vivo.library.coroutinex

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ChildHandle
import kotlinx.coroutines.ChildJob
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

class SerialJobStub<T> internal constructor(
    private val parent: CloseableJob,
    private val scope: CoroutineScope,
    private val block: Pair<CoroutineContext, suspend CoroutineScope.() -> T>
) : IJoinClose, IResultHandleJob<T>, IResultHandleJobJvmOverloads, Job {
    /**
     * Milliseconds waited inside the async coroutine before the block runs; it is read only when
     * createJob is called, so setDelay must come first to take effect.
     */
    private var delay: Long = 0

    /**
     * Each slot holds one context and handler pair; setting it again replaces the pair used by
     * later createJob calls, but a handler already launched on resultJob keeps running.
     */
    private var completedHandler: Pair<CoroutineContext, suspend CoroutineScope.(ICloseable, T) -> Unit>? = null
    private var throwHandler: Pair<CoroutineContext, suspend CoroutineScope.(ICloseable, Throwable) -> Unit>? = null
    private var finalizedHandler: Pair<CoroutineContext, suspend CoroutineScope.(ICloseable, Throwable) -> Unit>? = null

    /**
     * Null until createJob runs; after that it holds only the most recently created job.
     */
    private var resultJob: ResultHandleJob<T>? = null
    /**
     * Backs every Job member of this class and is never linked to the Deferred or to parent.
     */
    private val emptyJob = EmptyJob()

    internal fun setDelay(delay: Long) {
        this.delay = delay
    }

    override fun onResult(context: CoroutineContext, callback: Callback<ICloseable, T>): IResultHandleJob<T> {
        return handleResult(context, callback)
    }

    override fun onResult(
        context: CoroutineContext,
        function: suspend CoroutineScope.(ICloseable, T) -> Unit
    ): IResultHandleJob<T> {
        return setCompletedHandler(context, function)
    }

    override fun onThrow(context: CoroutineContext, callback: Callback<ICloseable, Throwable>): IResultHandleJob<T> {
        return handleThrowable(context, callback)
    }

    override fun onThrow(
        context: CoroutineContext,
        function: suspend CoroutineScope.(ICloseable, Throwable) -> Unit
    ): IResultHandleJob<T> {
        return setThrowHandler(context, function)
    }

    override fun onFinalized(
        context: CoroutineContext,
        function: suspend CoroutineScope.(ICloseable, Throwable) -> Unit
    ): IResultHandleJob<T> {
        return setFinalizedHandler(context, function)
    }

    fun getParent(): CloseableJob {
        return parent
    }

    /**
     * Inside the lambda, this is the CoroutineScope receiver of the suspend handler, so the
     * Callback receives that scope together with the closeable and the result.
     */
    fun handleResult(context: CoroutineContext, onCompleted: Callback<ICloseable, T>): SerialJobStub<T> {
        return setCompletedHandler(context) { jobCloseable, result ->
            onCompleted.call(this, jobCloseable, result)
        }
    }

    fun handleThrowable(context: CoroutineContext, onThrow: Callback<ICloseable, Throwable>): SerialJobStub<T> {
        return setThrowHandler(context) { jobCloseable, throwable ->
            onThrow.call(this, jobCloseable, throwable)
        }
    }

    fun setCompletedHandler(
        context: CoroutineContext,
        onCompleted: suspend CoroutineScope.(ICloseable, T) -> Unit
    ): SerialJobStub<T> {
        completedHandler = context to onCompleted
        // If createJob has already run, the handler is launched immediately so that late
        // registration is not lost; before that, it is only stored.
        resultJob?.launchResultHandler(context, onCompleted)
        return this
    }

    fun setThrowHandler(
        context: CoroutineContext,
        onThrow: suspend CoroutineScope.(ICloseable, Throwable) -> Unit
    ): SerialJobStub<T> {
        throwHandler = context to onThrow
        resultJob?.launchThrowableHandler(context, onThrow)
        return this
    }

    fun setFinalizedHandler(
        context: CoroutineContext,
        onFinalized: suspend CoroutineScope.(ICloseable, Throwable) -> Unit
    ): SerialJobStub<T> {
        finalizedHandler = context to onFinalized
        resultJob?.launchFinalizedHandler(context, onFinalized)
        return this
    }

    /**
     * Each call starts a new async and replaces resultJob, so calling it twice runs the block
     * twice.
     */
    fun createJob(): ResultHandleJob<T> {
        val defer = startAsync(scope, block.first, delay, block.second)
        return attachHandlers(ResultHandleJob(scope, defer, parent))
    }

    private fun attachHandlers(handleJob: ResultHandleJob<T>): ResultHandleJob<T> {
        with(handleJob) {
            // Handlers are attached in the fixed order result, throw, finalized, and only for
            // slots that are non-null.
            completedHandler?.let { launchResultHandler(it.first, it.second) }
            throwHandler?.let { launchThrowableHandler(it.first, it.second) }
            finalizedHandler?.let { launchFinalizedHandler(it.first, it.second) }
        }
        // Stored after attaching, so later setXxxHandler calls launch directly on this job.
        resultJob = handleJob
        return handleJob
    }

    private fun startAsync(
        scope: CoroutineScope,
        context: CoroutineContext,
        delay: Long,
        block: suspend CoroutineScope.() -> T
    ): Deferred<T> {
        // Uses the default start mode, so the coroutine begins at once; if scope is cancelled
        // during the delay, the block never runs.
        return scope.async(context) {
            delay(delay)
            block()
        }
    }

    override fun postpone(delay: Long) {
        parent.postpone(delay)
    }

    /**
     * Suspends until emptyJob completes, not until the block or its handlers finish.
     */
    override suspend fun join() {
        emptyJob.join()
    }

    /**
     * Only close parent job.
     */
    override fun close() {
        parent.close()
    }

    /**
     * Starts only emptyJob, so the result is independent of whether createJob has been called.
     */
    override fun start(): Boolean {
        //stub job not start parent job
        return emptyJob.start()
    }

    override fun attachChild(child: ChildJob): ChildHandle {
        return emptyJob.attachChild(child)
    }

    override fun remaining(): Long {
        return parent.remaining()
    }

    override val children: Sequence<Job>
        get() = emptyJob.children

    /**
     * Cancels emptyJob only; a Deferred created by createJob keeps running.
     */
    override fun cancel(cause: CancellationException?) {
        emptyJob.cancel(cause)
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return emptyJob.fold(initial, operation)
    }

    /**
     * Context lookups see emptyJob, so the Job key resolves to emptyJob rather than to this stub.
     */
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        return emptyJob.get(key)
    }

    override val isActive: Boolean
        get() = emptyJob.isActive

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return emptyJob.minusKey(key)
    }

    override fun invokeOnCompletion(handler: CompletionHandler): DisposableHandle {
        return emptyJob.invokeOnCompletion(handler)
    }

    override val isCancelled: Boolean
        get() = emptyJob.isCancelled
    override val isCompleted: Boolean
        get() = emptyJob.isCompleted
    override val key: CoroutineContext.Key<*>
        get() = emptyJob.key

    override fun invokeOnCompletion(
        onCancelling: Boolean,
        invokeImmediately: Boolean,
        handler: CompletionHandler
    ): DisposableHandle {
        return emptyJob.invokeOnCompletion(onCancelling, invokeImmediately, handler)
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        return emptyJob.plus(context)
    }

    override fun getCancellationException(): CancellationException {
        return emptyJob.getCancellationException()
    }
}
