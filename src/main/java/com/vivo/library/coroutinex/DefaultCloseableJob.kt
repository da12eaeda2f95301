/*
 * Wraps a completable job (a DefaultSupervisorJob by default), forwards all Job calls to it and
 * adds a timed close. scheduleClose starts a main-thread coroutine that waits for the working
 * jobs, then the cached jobs, sleeps for the given time and closes the owner. close and every new
 * schedule first cancel that pending coroutine, so a newer timer replaces the older one. Closing
 * means cancelling this job, and every open or closed flag reads isCancelled.
 */
package com.vivo.library.coroutinex

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class DefaultCloseableJob(private val wrappedJob: CompletableJob = DefaultSupervisorJob()) : CloseableJob,
    ParentJob, CompletableJob by wrappedJob {
    private var closingJob: Job? = null
    /**
     * Starts as this job; an executor can set itself here, so the close checks and the timed close
     * go through it.
     */
    var owner: CloseableJob = this
    val joinCache: MutableList<Job> by lazy { ArrayList<Job>(2) }
    override val exeTimeOut: Long = 5 * 1000L

    override val closed: Boolean
        get() = isCancelled

    override fun close() {
        cancelClosingJob()
        if (owner.isCloseable) {
            cancel()
        }
    }

    override fun closeNow() {
        owner.scheduleClose(0)
    }

    override fun scheduleClose(timeOut: Long) {
        cancelClosingJob()
        // Long.MIN_VALUE arms no new timer, though any pending one has already been cancelled
        // above.
        if (owner.closable && timeOut != Long.MIN_VALUE) {
            closingJob = GlobalScope.launch(Dispatchers.Main) {
                //等所有的工作Job完成
                joinAllWorkingJobs()
                //等所有缓存的工作Job完成
                joinAllCachedJobs()
                delay(timeOut)
                if (!owner.closed) {
                    owner.close()
                }
            }
        }
    }

    suspend fun joinAllWorkingJobs() {
        joinAll(*getParentJobs())
        yield()
    }

    private fun getParentJobs(): Array<Job> {
        // Without a ParentJob, the wrapped job itself is joined, which waits until it completes.
        return if (wrappedJob is ParentJob) {
            wrappedJob.childJobs
        } else arrayOf(wrappedJob)
    }

    suspend fun joinAllCachedJobs() {
        //无缓存时立即返回
        if (joinCache.isEmpty()) return
        joinAll(*joinCache.toTypedArray())
        // Cleared after joining, so the next timed close does not wait on finished jobs again.
        joinCache.clear()
        yield()
    }

    fun cancelClosingJob() {
        closingJob?.let { it.cancelJob() }
    }

    // 扩展函数，简化操作
    private fun Job?.cancelJob() {
        if (this?.isActive == true) {
            this.cancel()
        }
    }

    override val isOpen: Boolean
        get() = !closed

    override var timeout: Long = exeTimeOut

    override val isClosed: Boolean
        get() = closed

    override val isReleased: Boolean
        get() = closed

    override fun release() = close()

    override val closable: Boolean
        get() = true

    override val isCloseable: Boolean
        get() = true
}
