/*
 * Runs one deferred action on a coroutine after an optional delay, then delivers its result to a
 * callback and a finalizer on the UI dispatcher. Configuration goes through job, callback,
 * finalize and delay, either directly or via the Builder passed to asyncJob, and must come before
 * start. A shared CoroutinesControlState moves from idle to alive at start and to closed on cancel
 * or completion. Closing it cancels the deferred through the state's listener. Once closed, the
 * instance cannot be started again.
 */
package com.vivo.email.libs

import android.os.SystemClock
import com.android.mail.utils.LogUtils
import kotlinx.coroutines.Deferred
import vivo.util.VLog
import kotlin.math.max
import kotlin.math.min

class CoroutinesStreamJob<T> {

    private var mDelayMillis: Long = 0
    private lateinit var mJob: Deferred<T>
    private lateinit var mCallback: (T) -> Unit
    private lateinit var mFinalize: (Exception?) -> Unit

    private val mControlState = CoroutinesControlState {
        // 2: closed state
        if (it == 2) {
            cancelInternal()
        }
    }

    init {
        mControlState.idle()
    }

    fun asyncJob(build: Builder<T>.() -> Unit) {
        build.invoke(Builder(this))
    }

    fun job(action: (CoroutinesControlState) -> T) {
        // The action gets the shared control state, so it can check isAlive and stop early after
        // cancel.
        mJob = Coroutines.asyncLazy { action.invoke(mControlState) }
    }

    fun callback(action: (T) -> Unit): CoroutinesStreamJob<T> {
        mCallback = action
        return this
    }

    fun callback(action: CallbackAction<T>): CoroutinesStreamJob<T> {
        return callback { action.callback(it) }
    }

    fun finalize(action: (Exception?) -> Unit): CoroutinesStreamJob<T> {
        mFinalize = action
        return this
    }

    fun delay(millis: Long): CoroutinesStreamJob<T> {
        // Negative delays clamp to zero, which skips the waiting loop.
        mDelayMillis = max(0, millis)
        return this
    }

    fun start(): CoroutinesStreamJob<T> {
        if (mControlState.isClosed()) {
            throw IllegalStateException("Job canceled.")
        }
        // Only an idle job starts. A second call while alive does nothing, and a call without a
        // job closes the state so later starts throw.
        if (::mJob.isInitialized && mControlState.isIdle()) {
            mControlState.alive()
            startInternal()
        } else if (!::mJob.isInitialized) {
            mControlState.close()
            LogUtils.w("EmailLibs", "Job was missed.")
        }
        return this
    }

    private fun startInternal() {
        Coroutines.launch {
            var duration = 0L
            if (mDelayMillis > 0) {
                val start = SystemClock.elapsedRealtime()
                // Waiting in strides lets a cancel end the delay within one stride. For example,
                // 500 ms waits once, 30000 ms waits in about five 6000 ms slices, and 600000 ms
                // uses 20000 ms slices.
                val stride = when {
                    mDelayMillis < 1000 -> mDelayMillis
                    mDelayMillis < 60 * 1000 -> mDelayMillis / 5
                    mDelayMillis < 6 * 60 * 1000 -> mDelayMillis / 10
                    else -> mDelayMillis / 30
                }
                VLog.d("EmailLibs", "Coroutines waitSegmental: waiting -> {")
                do {
                    // min trims the last slice to the delay still remaining.
                    Coroutines.waiting(min(stride, mDelayMillis - duration))
                    duration = SystemClock.elapsedRealtime() - start
                    VLog.d(
                        "EmailLibs", "Coroutines waitSegmental: waiting passed for $duration ms"
                    )
                } while (duration < mDelayMillis && mControlState.isAlive())
                VLog.d("EmailLibs", "Coroutines waitSegmental: waiting <- }")
            }
            if (!mControlState.isAlive()) {
                cancel()
            } else {
                runCatching {
                    val t = Coroutines.blocking { mJob.await() }
                    // A cancel while the job runs suppresses the callback, but finalize still
                    // runs.
                    if (mControlState.isAlive()) {
                        if (::mCallback.isInitialized) {
                            Coroutines.ui { mCallback.invoke(t) }
                        }
                    }
                }.also { result ->
                    if (::mFinalize.isInitialized) {
                        // Finalize gets null on success; otherwise it gets the failure wrapped in
                        // a new Exception.
                        Coroutines.ui { mFinalize.invoke(result.exceptionOrNull()?.let { Exception(it) }) }
                    }
                }
                // Closing the state after completion means a later start throws.
                cancel()
            }
        }
    }

    fun isAlive(): Boolean {
        return mControlState.isAlive()
    }

    // true 为 成功取消 (不保证已完成的 Job 不能取消)
    fun cancel(): Boolean {
        var result = false
        if (!::mJob.isInitialized || mControlState.isClosed()) {
            return result
        }
        // mControlState.close will call on cancel listener to call <cancelInternal>
        mControlState.close()
        // Closing has already cancelled the deferred through the listener. A deferred that had
        // already completed reports false here.
        result = mJob.isCancelled
        return result
    }

    private fun cancelInternal() = try {
        if (::mJob.isInitialized) {
            mJob.cancel()
        }
        true
    } catch (e: Exception) {
        false
    }

    class Builder<T>(
        private val mStreamJob: CoroutinesStreamJob<T>
    ) {

        fun setDelay(millis: Long) {
            mStreamJob.delay(millis)
        }

        fun job(action: (CoroutinesControlState) -> T) {
            mStreamJob.job(action)
        }

        fun callback(action: (T) -> Unit) {
            mStreamJob.callback(action)
        }

        fun finalize(action: (Exception?) -> Unit) {
            mStreamJob.finalize(action)
        }
    }

}
