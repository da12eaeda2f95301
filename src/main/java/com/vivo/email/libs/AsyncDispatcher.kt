/*
 * Resumes coroutine continuations on a named thread pool that it owns, acting as the
 * ContinuationInterceptor element of a coroutine context. The threadCount argument picks the pool:
 * one thread, a fixed pool, or a cached pool. interceptContinuation first lets any other
 * interceptors in the context wrap the continuation. It then wraps the result in
 * ThreadContinuation, whose resumeWith hands each resume to the pool. After close, new resumes are
 * rejected and turned into cancellation failures.
 */
package com.vivo.email.libs

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.math.max

/**
 * The default threadCount is never below 1, so only an explicit zero or negative count reaches the
 * cached-pool branch.
 */
class AsyncDispatcher public constructor(name: String, threadCount: Int = max(1, Runtime.getRuntime().availableProcessors())) : AbstractCoroutineContextElement(ContinuationInterceptor), AutoCloseable, ContinuationInterceptor {

    public val name: String = name

    private val mThreadNo: AtomicInteger = AtomicInteger()

    /// 线程池
    private val mExecutor: ExecutorService = when {
        // Non-daemon threads keep the JVM alive until close shuts the pool down.
        threadCount == 1 -> {
            Executors.newSingleThreadExecutor(ThreadFactory { runnable: Runnable? -> Thread(runnable, this.name).apply {
                isDaemon = false
                priority = Thread.NORM_PRIORITY
            }})
        }

        threadCount > 1 -> {
            // A threadCount above one sets the fixed pool size directly, e.g. 4 gives 4 threads.
            Executors.newFixedThreadPool(threadCount, ThreadFactory { runnable: Runnable? -> Thread(runnable, this.name).apply {
                isDaemon = false
                priority = Thread.NORM_PRIORITY
            }})        }

        else -> {
            // A zero or negative threadCount gives an unbounded cached pool that creates threads
            // on demand.
            Executors.newCachedThreadPool(ThreadFactory { runnable: Runnable? -> Thread(runnable, this.name).apply {
                isDaemon = false
                priority = Thread.NORM_PRIORITY
            }})        }
    }

    /**
     * Every other interceptor wraps in fold order, and ThreadContinuation is always outermost, so
     * each resume hops to this pool first.
     */
    override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> {
        //如果 continuation 的 context 包含拦截器，则多次执行拦截，针对其他 dispatcher 逐个嵌入自定义 dispatcher，否则直接拦截。
        return ThreadContinuation(continuation.context.fold(continuation) { cont, element ->
            if (element != this && element is ContinuationInterceptor) {
                return@fold element.interceptContinuation(cont)
            } else {
                return@fold cont
            }
        })
    }

    /**
     * shutdown lets queued resumes finish but rejects new ones, and any exception it throws is
     * swallowed.
     */
    override fun close() {
        try {
            mExecutor.shutdown()
        } catch (e: Exception) {
        }
    }

    /// 调用者调用 resumeWith 后，直接执行 ExecutorService 的 execute 方法，并执行 cont 的 resumeWith 方法来实现指定线程切换
    private inner class ThreadContinuation<T> (public val cont: Continuation<T>) : Continuation<T> {
        override val context: CoroutineContext = cont.context
        override fun resumeWith(result: Result<T>) {
            try {
                // resumeWith returns at once, and the wrapped continuation resumes later on a pool
                // thread.
                mExecutor.execute { cont.resumeWith(result) }
            } catch (e: RejectedExecutionException) {
                // Once the executor is shut down, the continuation resumes on the caller's thread
                // with a cancellation naming this dispatcher.
                cont.resumeWith(Result.failure(CancellationException("Dispatcher $name was cancelled.")))
            }
        }
    }

    companion object

}
