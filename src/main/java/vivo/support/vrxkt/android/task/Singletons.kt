package vivo.support.vrxkt.android.task

import kotlin.reflect.KProperty
import vivo.support.vrxkt.android.ExecutorType
import vivo.support.vrxkt.android.dispatchExecutorScope

/**
 * The one scope and the one job cache that all scheduled tasks share, handed out by property name.
 */
internal object Singletons {
    private val scheduledScope by lazy { dispatchExecutorScope("vivo-RxKotlin-scheduled", ExecutorType.SCHEDULED) }
    private val activeJobs by lazy { KScheduledTask.ScheduledActiveCache() }

    @Suppress("UNCHECKED_CAST")
    operator fun <T> getValue(thisRef: Any?, property: KProperty<*>): T =
        (if (property.name == "scheduledScope") scheduledScope else activeJobs) as T
}
