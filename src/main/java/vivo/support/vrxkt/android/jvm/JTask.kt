package vivo.support.vrxkt.android.jvm

import vivo.support.vrxkt.android.Process
import vivo.support.vrxkt.android.Produce
import vivo.support.vrxkt.android.jvm.JRxScope.JobContext
import vivo.support.vrxkt.android.task.KTask
import vivo.support.vrxkt.android.utils.KResult

class JTask<V : Any>(private val defaultScope:JRxScope, private val mTask: KTask<V>) : JTaskAcceptor<V>(defaultScope){
    private var enabled = true

    constructor(defaultScope: JRxScope) : this(defaultScope, KTask<V>(defaultScope.coroutineScope))

    private fun runTask(timeLimit: Long, produce: Produce<JobContext,V>){
        mTask.execute(timeLimit) {
            // The lambda receiver from KTask is wrapped in a JobContext, so Java callers get a
            // JRxScope type.
            produce.invoke(JobContext(this))
        }
    }

    /**
     * This method will run the task logic in a coroutine of the underlying [KTask]
     *
     * @param timeLimit set the time of the task running
     * @param task the main [Produce] for this call
     */
    fun execute(timeLimit: Long, task: Produce<JobContext,V>): JTask<V>{
        // When disabled, nothing runs, but this task is still returned so call chains keep
        // working.
        if(enabled) runTask(timeLimit,task)
        return this
    }

    /**
     * This method will add [Process] as callback in a [JRxScope], the default is [defaultScope].
     *
     * @param process the callback invoked with the result of the Task
     * @return this task
     */
    @JvmOverloads
    fun onTaskFinished(scope: JRxScope = defaultScope, process: Process<KResult<V>>?): JTask<V>{
        mTask.onTaskFinished(scope.coroutineScope) {
            // A null process still registers the callback on KTask, but it does nothing.
            process?.invoke(it)
        }
        return this
    }

    companion object {
        @JvmOverloads
        fun <V : Any> execute(scope: JRxScope, timeLimit: Long = 0L, task: Produce<JobContext, V>) =
            JTask<V>(scope).execute(timeLimit, task)
    }
}
