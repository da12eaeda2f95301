package vivo.support.vrxkt.android.task

import kotlinx.coroutines.CoroutineScope

class KScheduledTask<R>() {
    /**
     * Both fields come from the Singletons delegate, not constructor arguments.
     */
    private val scheduledScope: CoroutineScope by Singletons
    private val activeJobs: KScheduledTask.ScheduledActiveCache by Singletons

    companion object

    /** The jobs a scheduled task has running, by their key. */
    class ScheduledActiveCache : java.util.concurrent.ConcurrentHashMap<Any, kotlinx.coroutines.Job>()
}
