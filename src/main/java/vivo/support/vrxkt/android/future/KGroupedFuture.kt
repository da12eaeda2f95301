/*
 * Runs a group of child futures as one task and reports their combined outcome. execute copies the
 * registered children under a lock and launches a coroutine. That coroutine waits the group delay,
 * then starts each child in order inside one coroutineScope, with a timeout when one is set. It
 * stores any failure and builds a success or failure result, then posts it to onFinished from a
 * separate launch. Results are read through snapshotResults, and onRelease drains the child list.
 */
package vivo.support.vrxkt.android.future

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import vivo.support.vrxkt.android.Executable
import vivo.support.vrxkt.android.utils.KResult
import vivo.support.vrxkt.android.utils.logd

/** 任务执行结果合集 */
class KGroupedFuture :
    Executable<KGroupedFuture>, KGroupedFutureBase() {
    override var defaultScope: CoroutineScope = runningScope
    private val lock = Any()
    /**
     * Live list of children, guarded by lock; it is emptied on release.
     */
    internal val childResults = mutableListOf<ChildFutureInstance<*>>()
    /**
     * Last snapshot returned, so results stay readable after childResults has been drained.
     */
    private var cachedResults: List<ChildFutureInstance<*>> = emptyList()
    internal var onFinished: FutureOnFinished<ChildFutureInstance<*>>? = null
    @Volatile
    private var executionException: Throwable? = null
    /**
     * A value of zero or less runs the children with no time limit; a positive value wraps them in
     * withTimeout of that many milliseconds.
     */
    open var timeout: Long = 0
    override var autoRelease: Boolean = false

    override val logTag = "KGroupedFuture"

    /**
     * 等待并返回结果
     */
    open override suspend fun await(): KResult<List<ChildFutureInstance<*>>> {
        // A non-null throwable from join, or else the stored exception, becomes a failure;
        // otherwise the current snapshot is returned as success.
        return (join() ?: getExecutionException())?.let {
            KResult.failure(it)
        } ?: KResult.success(snapshotResults())
    }

    /**
     * 执行任务
     * @param delayMillis 延时毫秒
     */
    open override fun execute(delayMillis: Long): KGroupedFuture {
        logd(logTag, "executing with delay $delayMillis")
        synchronized(lock) {
            ensureIdle()
            if (childResults.isEmpty()) throw RuntimeException("No childFuture requested.")
            // The group runs on a copy, so later changes to childResults do not alter which
            // children execute.
            val results = childResults.toMutableList()

            executeGroup(results, delayMillis)

        }
        return this
    }


    override suspend fun join(): Throwable? {
        // Starts execution lazily when join is called on an idle group.
        if (idle) execute()
        return super.join() ?: getExecutionException()
    }

    private fun executeGroup(group: List<ChildFutureInstance<*>>, groupPredelay: Long) {
        launchFuture {
            // runCatching turns a timeout or cancellation into the stored execution exception
            // instead of letting it propagate.
            val executionResult = runCatching {
                delay(groupPredelay)
                if (timeout <= 0) {
                    executeChildren(group)
                } else {
                    withTimeout(timeout) {
                        executeChildren(group)
                    }
                }
            }

            // Overwrites any earlier exception; a successful run stores null.
            setExecutionException(executionResult.exceptionOrNull())
            val exc = getExecutionException()
            val result: KResult<List<ChildFutureInstance<*>>> =
                exc?.let { KResult.failure(it) } ?: KResult.success(snapshotResults())
            logd(logTag, "Group finishing...")
            resolveScope().launch {
                logd(logTag, "Group OnFinished: result cache size =${childResults.size}")
                onFinished?.post(result)
                logd(logTag, "autoRelease =$autoRelease")
                if (autoRelease) {
                    onRelease()
                }
            }
        }
    }

    internal suspend fun executeChildren(group: List<ChildFutureInstance<*>>) {
        coroutineScope {
            group.forEach { childInstance ->
                if (!coroutineContext.isActive) throw CancellationException()
                logd(logTag, "grouped exec #${childInstance.index+1}/${group.size}")
                // Children receive the coroutineScope receiver, so coroutineScope returns only
                // after any coroutines they start there have finished.
                childInstance.future.executeByGrouped(this, childInstance.delay)
            }
        }
    }

    internal fun snapshotResults(): List<ChildFutureInstance<*>> {
        return synchronized(lock) {
            logd(logTag, "have results? ${childResults.isNotEmpty()}")
            // If childResults holds 3 children, a copy of those 3 is cached and returned. If it is
            // empty after release, the previous cached list is returned again.
            val ret = if (childResults.isNotEmpty()) {
                childResults.toMutableList()
            } else {
                cachedResults.toMutableList()
            }
            cachedResults = ret
            ret
        }
    }

    @Synchronized
    internal fun getExecutionException(): Throwable? = executionException

    @Synchronized
    private fun setExecutionException(e: Throwable?) {
        executionException = e
    }


    /**
     * With fullRelease, children get onRelease and the cached results and exception are kept.
     * Otherwise children get release and both are cleared.
     */
    override fun onRelease(fullRelease: Boolean) {
        logd(logTag, "#$logTag onRelease($fullRelease) called.")
        status = Idle
        synchronized(lock) {
            // Removes from the front until empty, so each child is released exactly once.
            while (childResults.size > 0) {
                val instance = childResults.removeAt(0)
                if (fullRelease) {
                    instance.future.onRelease()
                } else {
                    instance.future.release()
                }
            }
            if (!fullRelease) {
                cachedResults = emptyList()
                setExecutionException(null)
            }
        }
        onFinished = null
    }

    companion object {

    }

}
