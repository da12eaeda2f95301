@file:JvmName("JobExKt")

package com.vivo.library.coroutinex

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job

/**
 * Starts this [Job] if it is not active, cancelled or completed, and returns whether it is active.
 */
internal fun <T : Job> T.ensureStarted(): Boolean
{
    // A job created lazily is neither active, cancelled nor completed; only that state is started,
    // so finished or cancelled jobs are never restarted.
    if (!isActive && !isCancelled && !isCompleted)
    {
        start()
    }
    
    // Returns false for a job that already completed or was cancelled, even if the start call just
    // ran.
    return isActive
}


fun <T : Job> T.disposableOnCompletion(handler: (error: Throwable?) -> Unit): DisposableCompletion =
    DisposableCompletion(this, invokeOnCompletion(handler)).also {
        // Attach the job as a handle to dispose the job.
        if (this is DisposableHandle)
        {
            // Disposing the returned completion then also disposes this job, not only the
            // completion handler.
            it.attach(this)
        }
    }


fun <T : Job> T.disposableOnFailure(handler: (error: Throwable?) -> Unit): DisposableCompletion =
    DisposableCompletion(this, invokeOnCompletion {
        // Runs the handler only when the job ends with a cause, which includes cancellation.
        it?.let(handler)
    }).also {
        // Attach the job as a handle to dispose the job.
        if (this is DisposableHandle)
        {
            it.attach(this)
        }
    }


fun <T : Job> T.disposableOnSuccess(handler: () -> Unit): DisposableCompletion =
    DisposableCompletion(this, invokeOnCompletion {
        // A null cause means normal completion, so cancelled or failed jobs never reach the
        // handler.
        if (it == null)
        {
            handler()
        }
    }).also {
        // Attach the job as a handle to dispose the job.
        if (this is DisposableHandle)
        {
            it.attach(this)
        }
    }

/** Starts [job] if it was created lazily and not started yet; returns whether it is active. */
@JvmName("ensureJobStarted")
fun ensureStarted(job: Job): Boolean = job.ensureStarted()

/** [job].disposableOnSuccess([handler]), for callers that pass the job first. */
@JvmName("disposableJobOnSuccess")
fun <T : Job> disposableOnSuccess(job: T, handler: () -> Unit): DisposableCompletion = job.disposableOnSuccess(handler)
