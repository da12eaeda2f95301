/*
 * Tracks one coroutine job through a swappable getter, so a future can report its state and
 * cancel, join or release the job. Subclasses point the holder at a job with launch, bindJob or
 * linkSupervisor. resolveScope picks a cached executor scope in mode 1 and a looper scope
 * otherwise. release cancels a job that is not idle, then clears the getter so every state check
 * reads as if no job exists, and then calls onRelease(false).
 */
package vivo.support.vrxkt.android.future

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import vivo.support.vrxkt.android.ExecutorScope
import vivo.support.vrxkt.android.Library
import vivo.support.vrxkt.android.dispatchLooperScope
import vivo.support.vrxkt.android.utils.KResult
import vivo.support.vrxkt.android.utils.logd

abstract class FutureSupervisor<R> {

    // 1 runs on the shared executor scope, anything else on the looper scope
    private var dispatchMode = 0

    private val jobHolder = JobHolder()

    protected open fun tag() = "FutureSupervisor"

    /**
     * idle is true when no job is bound, or when the bound job is neither active, cancelled nor
     * completed, as with a job that has not started.
     */
    internal val idle get() = jobHolder.job?.let { it.isActive || it.isCancelled || it.isCompleted }?.not()?:true

    fun isActive(): Boolean = jobHolder.job?.isActive?:false

    fun isCancelled(): Boolean = jobHolder.job?.isCancelled?:false

    fun isCompleted(): Boolean = jobHolder.job?.isCompleted?:false

    protected fun resolveScope(): CoroutineScope {
        return if (dispatchMode == 1) {
            // The executor scope is built once and cached under this name, so every supervisor in
            // mode 1 shares it; for example, 3 processors give 1 thread.
            Library.DISPATCHED_EXECUTOR_CACHE.get("vivo-RxKotlin-supervisor-executor") as CoroutineScope?
                ?: ExecutorScope.newFixedExecutorScope(
                    "vivo-RxKotlin-supervisor-executor",
                    (Runtime.getRuntime()?.availableProcessors()?: 2)
                        .div(2)  //线程池线程数量为核心数量一半
                        .coerceAtLeast(1)
                ).also { Library.DISPATCHED_EXECUTOR_CACHE.put("vivo-RxKotlin-supervisor-executor", it) }
        } else {
            dispatchLooperScope("vivo-RxKotlin-supervisor-looper")
        }
    }

    private fun cancelJob(){
        // Only a job that has left the idle state is cancelled.
        if (idle.not()) jobHolder.job?.cancel()
    }

    internal open fun onRelease(byOwner: Boolean = true) { }

    protected fun launch(block: suspend CoroutineScope.() -> Unit): Job {
        // The getter captures the new Deferred and replaces any earlier job, which keeps running
        // untouched.
        return resolveScope().async(block = block).also { jobHolder.setJobGetter { it } }
    }

    protected fun ensureIdle() {
        // Blocks reuse of a future whose job is running or has already run.
        require(idle) { IllegalStateException("Cannot access the future had been executed.") }
    }

    protected fun bindJob(job: Job) {
        jobHolder.setJobGetter { job }
    }

    protected fun linkSupervisor(supervisor: FutureSupervisor<R>) {
        // The getter reads the other supervisor's holder on every access, so state and cancel
        // follow that supervisor's current job, even after it is rebound or reset.
        jobHolder.setJobGetter { supervisor.jobHolder.job }
    }

    open fun cancel(){
        logd("FutureSupervisor", "#${tag()} cancel called.")
        cancelJob()
    }

    open suspend fun join(): Throwable? {
        val job = jobHolder.job ?: return null
        val result: KResult<Unit> = try {
            // An inactive job is not waited on and yields null. An active Deferred is awaited, so
            // its failure is rethrown and caught here, while join on a plain Job does not rethrow
            // the job's own failure.
            if (job.isActive) {
                when (job) {
                    is Deferred<*> -> job.await()

                    else -> job.join()
                }
            }
            KResult.success(Unit)
        } catch (e: Throwable) {
            KResult.failure(e)
        }
        return result.exceptionOrNull()
    }

    fun release(){
        logd("FutureSupervisor", "#${tag()} release called.")
        cancelJob()
        // reset must come after cancelJob, because the job is only reachable through the getter.
        jobHolder.reset()
        onRelease(false)
    }

    abstract suspend fun await(): R

    // Resolves the current job lazily through the latest getter
    private class JobHolder() {
        /**
         * Starts empty, so job is null and idle is true until a getter is set.
         */
        private var jobGetter: () -> Job? = { null }

        val job: Job?
            get() = jobGetter()

        fun setJobGetter(getter: () -> Job?) {
            jobGetter = getter
        }

        fun reset() {
            jobGetter = { null }
        }

    }

    companion object

}
