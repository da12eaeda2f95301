/*
 * Stand-in for androidx.window:window-java's WindowInfoTrackerCallbackAdapter (not served at the versions tried;
 * androidx.window 1.0.0 is): collects WindowInfoTracker's layout flow on the given Executor and hands each
 * WindowLayoutInfo to the Consumer until it is removed.
 */
package androidx.window.java.layout

import android.app.Activity
import androidx.core.util.Consumer
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.util.concurrent.Executor

class WindowInfoTrackerCallbackAdapter(private val tracker: WindowInfoTracker) {
    private val jobs = HashMap<Consumer<WindowLayoutInfo>, Job>()

    fun addWindowLayoutInfoListener(activity: Activity, executor: Executor, consumer: Consumer<WindowLayoutInfo>) {
        val job = CoroutineScope(executor.asCoroutineDispatcher()).launch {
            tracker.windowLayoutInfo(activity).collect { consumer.accept(it) }
        }
        synchronized(jobs) { jobs.put(consumer, job)?.cancel() }
    }

    fun removeWindowLayoutInfoListener(consumer: Consumer<WindowLayoutInfo>) {
        synchronized(jobs) { jobs.remove(consumer)?.cancel() }
    }
}
