/*
 * Tracks whether the app is in the foreground and, while no accounts exist, periodically shuts
 * down email services and can kill the EAS process. register stores the shutdown action, hooks
 * activity lifecycle callbacks and starts the timer task, then watches account changes. An empty
 * account list sets the kill flag and restarts the timer, while a non-empty list closes the timer
 * and re-enables the service. The timer loop calls actImmediately, which starts a task that
 * invokes the stored action, actionInternal. The fields are plain mutable state reached from
 * several threads; only actionInternal and enableTimerAction are synchronized.
 */
package com.vivo.email.libs

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.os.SystemClock
import com.android.email.EmailApplication
import com.android.email.service.EmailServiceUtils
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import vivo.support.vrxkt.android.FIXED
import vivo.support.vrxkt.android.blockBeat
import vivo.support.vrxkt.android.task.KTask
import vivo.support.vrxkt.android.utils.KResult
import vivo.util.VLog

object AliveManager {

    /**
     * Maps an activity name to its last reported mode; isInForeground asks
     * ActivityLifecycleCallbacks whether any non-empty-named entry's mode is active.
     */
    private val sForegroundActiveCache: ConcurrentHashMap<String, Int> = ConcurrentHashMap()

    /**
     * Net count of foreground minus background calls; the setter clamps at zero, so a background
     * call at 0 leaves 0 instead of -1.
     */
    private var sForeground = 0
        set(value) {
            field = if (value < 0) 0 else value
        }

    /**
     * Set only when the account observer reports an empty list, and cleared once the EAS process
     * has been targeted.
     */
    private var sNeedKillEas = false

    /**
     * Elapsed realtime of the last actionInternal run that passed the rate limit; 0 means it has
     * never run.
     */
    private var mActionCalledRealTime = 0L

    private var mAction: (() -> Unit)? = null

    private var mTimerActionTask: KTask<Unit>? = null

    private var mImmediateTask: KTask<Unit>? = null

    /**
     * A thrown exception or a null count both become -1, so every caller's "> 0" check treats a
     * failed query as having no accounts.
     */
    private fun getAccountCount(): Int {
        return try {
            queryAccountCount()
        } catch (e: Exception) {
            null
        } ?: -1
    }

    /**
     * Records the mode without touching the foreground counter.
     */
    fun createActive(name: String, mode: Int) {
        sForegroundActiveCache[name] = mode
    }

    fun foreground(name: String, mode: Int) {
        sForeground++
        sForegroundActiveCache[name] = mode
    }

    fun background(name: String, mode: Int) {
        sForeground--
        sForegroundActiveCache[name] = mode
    }

    fun removeActive(name: String) {
        sForegroundActiveCache.remove(name)
    }

    @JvmStatic
    fun isInForeground(): Boolean {
        // Needs both a positive counter and at least one cached mode that reports active.
        return sForeground > 0 && sForegroundActiveCache.any {
            if (it.key.isNotEmpty()) ActivityLifecycleCallbacks.isActive(it.value) else false
        }
    }

    @JvmStatic
    fun register(application: EmailApplication) {
        // This must be assigned before the timer starts, because enableTimerAction returns early
        // while mAction is null.
        mAction = { actionInternal(application) }
        // Clear cache
        sForegroundActiveCache.clear()
        //
        // register activity lifecycle callbacks to track the foreground state
        application.registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks())
        //
        KTask(FIXED) {
            enableTimerAction()
        }.onTaskFinished { result ->
            if (result.value !is KResult.Failure) {
                // The account observer is registered only if the initial timer task did not finish
                // with a Failure.
                registerAccountObserver(application, "AliveManager-process-action", false) {
                    if (it.isEmpty()) {
                        VLog.d("AliveManager", "Accounts change to empty.")
                        sNeedKillEas = true
                        FIXED.launch {
                            enableTimerAction()
                        }
                    } else {
                        VLog.d("AliveManager", "Accounts change to ${it.size}.")
                        closeTimerAction(application, true)
                    }
                }
            }
        }
    }

    @Synchronized
    private fun actionInternal(application: EmailApplication) {
        //
        // Speed limit
        //
        val now = SystemClock.elapsedRealtime()
        VLog.d("AliveManager", "interval: ${now - mActionCalledRealTime} in ${Thread.currentThread()}")
        // Skips runs closer than 5 minutes apart: last at 100000 ms and now 300000 ms gives 200000
        // < 300000, so it returns.
        if (mActionCalledRealTime > 0L &&
                now - mActionCalledRealTime < 1000L * 60 * 5) {
            return
        }
        mActionCalledRealTime = now
        //
        // Any active states
        //
        val topFrontActive = isInForeground()
        VLog.d("AliveManager", "foreground=$sForeground, cache=${sForegroundActiveCache};"
                + " then isInForeground=$topFrontActive")
        if (topFrontActive) {
            return
        }
        // With accounts present it closes the timer, re-enables the service, unregisters the
        // observer, and the return leaves actionInternal entirely.
        val context = application.applicationContext.also {
            if (getAccountCount() > 0) {
                closeTimerAction(it, true)
                return
            }
        }
        // With no accounts it only cancels the timer task and keeps the observer registered.
        closeTimerAction()
        val processes = myProcesses(context)
        // Foreground state is checked a second time after the process lookup, before services are
        // shut down.
        if (!isInForeground()) {
            VLog.d("AliveManager", "Shutdown processes now: $processes; Kill EAS? $sNeedKillEas")
            EmailApplication.setServicesShutdown(context)
            if (sNeedKillEas) {
                // A missing EAS entry gives -1, which killProcess ignores.
                val eas = processes["com.vivo.email:eas"]
                killProcess(eas ?: -1)
                sNeedKillEas = false
            }
        }
    }

    private fun myProcesses(context: Context): HashMap<String, Int> {
        val myProcesses = filterProcess(context, "com.vivo.email",
                "com.vivo.email:eas")
        // A null process list yields an empty map.
        return HashMap<String, Int>(2).apply {
            myProcesses?.forEach {
                it?.let {
                    put(it.processName, it.pid)
                }
            }
        }
    }

    private fun filterProcess(context: Context, vararg processes: String)
            : List<ActivityManager.RunningAppProcessInfo>? {
        return try {
            (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
                    ?.runningAppProcesses
                    ?.filter { processes.contains(it.processName) }
        } catch (e: Exception) {
            null
        }
    }

    private fun killProcess(pid: Int) {
        // Non-positive pids, including the -1 used for a missing process, are ignored.
        if (pid <= 0) {
            return
        }
        try {
            Process.killProcess(pid)
        } catch (e: Exception) {
            // Ignore this case
        }
    }

    @Synchronized
    internal fun enableTimerAction() {
        if (getAccountCount() > 0) {
            return
        }
        if (mAction == null) {
            return
        }
        mTimerActionTask.let {
            // A new task is created and stored when there is none or the last one is no longer
            // active.
            if (it == null || !it.isActive) {
                KTask<Unit>(FIXED).also {
                    mTimerActionTask = it
                }
            } else {
                it.cancel()
                it
            }
        }.execute {
            // Each cycle runs the action immediately, then calls blockBeat with 5-minute and
            // 30-second arguments, until the task is cancelled.
            while (isActive) {
                actImmediately()
                //
                // Timer cycle
                //
                blockBeat(1000L * 60 * 5, 1000L * 30) {
                    isActive
                }
            }
        }
    }

    private fun closeTimerAction(context: Context? = null, withActive: Boolean = false) {
        // Only a call with both a context and withActive re-enables the service and unregisters
        // the observer; the timer task is cancelled in every case.
        if (context != null && withActive) {
            try {
                EmailServiceUtils.enableService(context, true)
                unregisterAccountObserver(context, "AliveManager-process-action")
            } catch (e: Exception) {
                // Ignore this case
            }
        }
        mTimerActionTask?.cancel()
    }

    @JvmStatic
    fun actImmediately() {
        VLog.d("AliveManager", "actImmediately called by ${Thread.currentThread()}")
        // Cancels the previous immediate task if it is still active, then replaces it.
        mImmediateTask?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        mImmediateTask = KTask(FIXED, 5000L) {
            // yield throws if this task was already cancelled, so a replaced task does not run the
            // action.
            yield()
            mAction?.invoke()
        }
    }

}
