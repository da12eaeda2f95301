/*
 * Runs one RetryTask at a time on the IO dispatcher after a start delay. When the task throws, it
 * is tried again after retryDelay milliseconds, as long as shouldRetry accepts the error and
 * attempts remain. execute() checks for a running job under the object lock, and reset() cancels
 * an unfinished job and restores the counter. The completion handler reports the outcome to the
 * task on the main thread. retryCount and job are read both by callers and by the coroutine.
 */
package com.vivo.email.xm

import com.android.mail.utils.EmailLog
import com.vivo.library.coroutinex.JobExecutor
import com.vivo.library.coroutinex.disposableOnCompletion
import com.vivo.library.coroutinex.jvm.MainDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class RetryTaskActuator constructor(maxRetries: Int, retryDelay: Long) {

    private val tag = "RetryTaskActuator"
    private val initialCount: Int = 1
    private val maxRetries: Int = maxRetries
    private val retryDelay: Long = retryDelay
    /**
     * Counts the attempt in progress, starting at 1. With maxRetries = 3 the loop tries at counts
     * 1, 2 and 3, so maxRetries is the total number of tries, and a value of 0 or less means the
     * task never runs.
     */
    private var retryCount: Int = initialCount
    private var job: Job? = null
    private var task: RetryTask? = null

    private fun runWithRetry(delayMillis: Long, task: RetryTask) {
        val taskTag = task.getTag()
        EmailLog.e(tag, "executeWithRetry $taskTag task")
        // Holds the last failure and is cleared on success, so onTaskError receives null after a
        // successful run.
        var throwable: Throwable? = null
        job = JobExecutor.launchDelayedSuspend(delayMillis, Dispatchers.IO) {
            while (retryCount <= maxRetries) {
                try {
                    EmailLog.e(tag, "run $taskTag task before")
                    task.run()
                    throwable = null
                    EmailLog.e(tag, "run $taskTag task after")
                    break
                } catch (e: Throwable) {
                    throwable = e
                    EmailLog.i(tag, "retry task $taskTag count $retryCount , message = ${e.message}")
                    // Stops without waiting when the task rejects the error or the last allowed
                    // attempt just failed, so the delay and increment happen only when another
                    // attempt follows.
                    if (!task.shouldRetry(e) || retryCount >= maxRetries) {
                        EmailLog.i(tag, "retry task $taskTag end")
                        break
                    }

                    // 延迟指定时间后重试
                    delay(retryDelay)
                    retryCount++
                }
            }
        }.disposableOnCompletion {
            EmailLog.e(tag, "$taskTag task completed. ${it?.message}")
            // Posted to the main thread after each completion, with null when the last attempt
            // succeeded.
            MainDispatcher.post {
                task.onTaskError(throwable)
            }
            // Resets retryCount so the next execute() starts again at one try, unless a newer job
            // has already started.
            synchronized(this@RetryTaskActuator) {
                if (job?.isCompleted != false) retryCount = initialCount
            }
        }
    }

    /**
     * 执行一个任务时如果发生异常会进行重试
     * 如果上一个任务仍在执行，则不会执行新任务并返回 false，否则开始执行并返回 true
     */
    @Synchronized
    fun execute(delayMillis: Long, task: RetryTask): Boolean {
        // A job that is still delaying, retrying or cancelling blocks a new task. A completed job
        // does not.
        if (job?.isCompleted == false) {
            EmailLog.e(tag, "executeWithRetry:there are tasks running.")
            return false
        }
        // Restores retryCount to 1 before the new job starts; the previous job has already
        // completed at this point, so nothing is cancelled.
        reset()
        this.task = task
        runWithRetry(delayMillis, task)
        return true
    }

    fun destroy() {
        EmailLog.e(tag, "${task?.getTag()} destroy")
        reset()
        job = null
        task = null
    }

    /**
     * Cancels the current job unless it has finished and restores the attempt counter. destroy()
     * also drops the job and task references, after which execute() accepts a new task.
     */
    fun reset() {
        EmailLog.e(tag, "reset")
        job?.let {
            EmailLog.e(tag, "job isActive = ${it.isActive} isCompleted = ${it.isCompleted}")
            // 已结束的任务无需取消
            if (it.isActive || !it.isCompleted) {
                it.cancel()
            }
        }
        retryCount = initialCount
    }
}
