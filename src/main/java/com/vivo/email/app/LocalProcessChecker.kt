/*
 * Kills the app process a few seconds after the account count is found to be zero, and drops that
 * plan once accounts appear. scheduleKill starts a background job on EmailApplication.DEFAULT_EXC.
 * If loginState is still unknown, the job queries the account count; if the count is zero, it
 * waits and then checks the state again. On the main dispatcher it kills the process only when no
 * tracked activity is started and inForeground is false. registerCallbacks must be called first,
 * or the activity tracker never sees lifecycle events.
 */
package com.vivo.email.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.android.email.EmailApplication
import com.android.mail.utils.LogUtils
import com.vivo.email.content.queryAccountCount
import com.vivo.email.lang.StringEx
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * It handle the event that killing process of os when all of accounts are removed from Email application.
 * Nobody care about the exception stack trace.
 */
class LocalProcessChecker {

    /**
     * Tracks activity lifecycle states so a kill is skipped while an activity is visible.
     */
    private val activityCallbacks = ActivityLifecycleCallbacks()
    /**
     * Sequence numbers used only in log messages; they start at 1, and each new job takes the next
     * one.
     */
    private val jobCounter = AtomicInteger(1)

    /**
     * -1 means unknown and makes the job query the account count, 0 means no accounts, and a
     * positive value means accounts exist. It is volatile because the background job writes it.
     */
    @Volatile
    var loginState = -1
        set(value) {
            field = value
            // Only a positive count cancels a pending kill; setting 0 or -1 leaves it running.
            if (value > 0) {
                killJob?.cancel()
            }
        }
    var inForeground = false
    private var killJob: Exec? = null

    companion object

    private fun log(msg: String) = LogUtils.d("LocalProcessChecker", msg)

    fun registerCallbacks() {
        EmailApplication.self.registerActivityLifecycleCallbacks(activityCallbacks)
    }

    /**
     * Check if the process is required to kill with [delaySeconds].
     *
     * @param context
     * @param delaySeconds the time to kill process if there's no accounts
     */
    @JvmOverloads
    fun scheduleKill(context: Context, delaySeconds: Int = 5) {
        // Returns early when accounts exist or a job is still active, so repeated calls do not
        // stack kills.
        if (loginState > 0 || killJob?.isActive == true) {
            if (loginState > 0) {
                log("Accounts good login <$loginState>.")
            } else {
                log("Exec is already running.")
            }
            return
        }

        startKillingJob(context, jobCounter.getAndIncrement(), delaySeconds)
        return
    }

    private fun startKillingJob(context: Context, sequence: Int, delaySeconds: Int) {
        killJob?.cancel()

        val job = EmailApplication.DEFAULT_EXC.execute {
            // The query runs only while the state is unknown, so a cached 0 is reused by later
            // schedules.
            if (loginState < 0) {
                loginState = queryAccountCount(context.contentResolver)
            }

            // Aha, it is necessary to kill process, but the application
            // has to delay some seconds to do that matter.
            if (loginState == 0) killAfterDelay(context, sequence, delaySeconds)
        }
        // Keeps the delay with the job so a foreground restart can reuse it.
        killJob = Exec(job, delaySeconds)
    }

    private suspend fun killAfterDelay(
            context: Context, sequence: Int, delaySeconds: Int
    ) {
        // With a delay of 60 or more, a foreground app reschedules the kill; with the default of
        // 5, the kill is simply dropped.
        val force = delaySeconds >= 60
        log("Delaying(#$sequence) for $delaySeconds seconds to kill process if there's no account.")
        if (delaySeconds > 0) delay(delaySeconds * 1000L)

        try {
            // Lets a cancellation that arrives right after the delay end the job here; it is
            // caught below and only logged.
            yield()
            // The setter may have stored a positive count during the wait.
            if (loginState != 0) {
                log("(#$sequence) account good logged of <$loginState> after delaying.")
                return
            }
            withContext(Dispatchers.Main) {
                // Hmm, the accounts are still empty.
                log("(#$sequence) No account login after " +
                        "delaying $delaySeconds seconds, so killing process now.")

                doKillingProcess(context, sequence, force)
            }
        } catch (e: Throwable) {
            // Every throwable is swallowed, and only cancellation is logged.
            if (e is CancellationException) {
                log("Delaying(#$sequence) kill process interrupted.")
            }
        }
    }

    private suspend fun doKillingProcess(
            context: Context, sequence: Int, force: Boolean
    ) {
        // Both the lifecycle tracker and the inForeground flag must report background.
        if (!activityCallbacks.hasActiveActivity() && !inForeground) {
            yield()

            log("(#$sequence) Do kill process now.")
            EmailApplication.killProcess(context, true)
            return
        }

        // Once the application is at foreground for a while.
        if (loginState == 0 && force) {
            log("Restart(by #$sequence) job for killing process " +
                    "because of app is in foreground.")

            val nextSequence = jobCounter.getAndIncrement()
            // Reuses the delay stored on killJob, falling back to 60, so a forced kill keeps
            // retrying until the app leaves the foreground.
            val nextDelaySec = killJob?.delaySeconds ?: 60

            startKillingJob(context, nextSequence, nextDelaySec)
        }
    }

    private class ActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

        @Volatile
        private var startedCount = 0
        /**
         * Maps each activity's key from StringEx.toKey to its latest state code.
         */
        private val activeCache by lazy { hashMapOf<String, Int>() }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            trackActivity(activity, 0)
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityStarted(activity: Activity) {
            trackActivity(activity, 1)
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            trackActivity(activity, 2)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            trackActivity(activity, 3)
        }

        /**
         * State codes are 0 created, 1 started, 2 stopped and 3 destroyed; an activity without a
         * component name or key is ignored.
         */
        private fun trackActivity(activity: Activity, state: Int) {
            val className = activity.componentName?.className ?: return
            val s = StringEx.toKey(className) ?: return
            when (state) {
                0, 1, 2 -> {
                    getActiveMap()[s] = state

                    when (state) {
                        // startedCount is the number of starts minus the number of stops.
                        1 -> startedCount++
                        2 -> startedCount--
                    }
                }
                3 -> {
                    getActiveMap().remove(s)
                }
            }
        }

        fun hasActiveActivity(): Boolean {
            // Fast path taken when no activity is currently started.
            if (startedCount <= 0) return false

            // Needs at least one non-blank key whose latest state is started.
            return getActiveMap().any { (name, state) ->
                name.isNotBlank() && isStartedState(state)
            }
        }

        private fun getActiveMap(): MutableMap<String, Int> {
            return activeCache
        }

        fun isStartedState(state: Int): Boolean {
            return state == 1
        }
    }

    /**
     * Delegates every Job member to the wrapped job and adds the mutable delay.
     */
    private class Exec(private val job: Job, var delaySeconds: Int) : Job by job
}
