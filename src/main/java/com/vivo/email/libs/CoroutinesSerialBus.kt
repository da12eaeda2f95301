/*
 * Queues a chain of steps and runs them in the order they were added, passing each step's result
 * to the next, on either a per-instance background dispatcher or a main-thread dispatcher.
 * transfer* calls only append to JobList, and nothing runs until commit. commit launches a
 * GlobalScope coroutine that may wait first, then drains the list through handleList and
 * handleJob, blocking on each step before starting the next. A shared CoroutinesControlState moves
 * between idle, alive and closed and is handed to every step; once it stops being alive, the
 * remaining steps are dropped. close tears down both dispatchers, so a closed bus cannot be
 * reused.
 */
package com.vivo.email.libs

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.SparseArray
import java.util.LinkedList
import kotlin.coroutines.CoroutineContext
import kotlin.math.min
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import vivo.util.VLog

/**
 *
 * 顺序多操作执行管理，支持异步和阻塞两种调用风格
 * 功能相当于 RxJava
 *
 * 使用协程写的，比RxJava开销稍大，无法像RxJava一样简单的操控线程
 * 如果仅仅需要主线程调用异步操作，不需要额外的切换现场，还是建议使用RxJava
 * 如果需要更细粒度的操作，尽量使用RxJava，或者原生的协程风格
 * 如果不需要java风格的调度，尽量使用原生协程
 *
 *
 * 内部携带一个数据，每个节点的操作会将数据传给下一个节点处理
 *
 */
class CoroutinesSerialBus<T>(private val mName : String) : AutoCloseable {

    /**
     * Pending steps; transfer* calls append here, and handleList drains it, also picking up steps
     * added while a drain is running.
     */
    private val mJobList = JobList<T>()

    private val sAsync : CoroutineContext = let {
        AsyncDispatcher("$mName-Async", 1)
    }
    private val sUI = UiDispatcher(Handler(Looper.getMainLooper()), "$mName-UI")
    /**
     * Maps SerialJob.jobType to its context: 1 is the background dispatcher and 2 (the SerialJob
     * default) is the UI dispatcher; close clears it.
     */
    private val sJobTypeMap = SparseArray<CoroutineContext>(2).apply {
        // 1: 子线程调度，2: UI线程调度
        put(1, sAsync)
        put(2, sUI)
    }

    /**
     * Shared by every step, which receives it as its first argument; it starts idle.
     */
    internal val mControlState = CoroutinesControlState()

    /**
     * Held while a step body runs, so no two steps of this bus execute at once, even across the
     * two dispatchers.
     */
    internal val sHandleJobLocker = Any()


    init {
        mControlState.idle()
    }

    constructor() : this("CoroutinesSerialBus-${System.currentTimeMillis()}")

    private fun checkClosed() {
        if (mControlState.isClosed()) {
            throw IllegalStateException("CoroutinesSerialBus <$mName> closed.")
        }
    }



    ////////////////////////////////////////////////////////////////////////////////////

    private class JobList<T> : LinkedList<SerialJob<T>>() {
        /**
         * Serializes whole drains; the list's own monitor guards only single operations, so addJob
         * can still run during a drain.
         */
        private val popEachLocker = Any()
        /**
         * Last dispatched step, kept so clean and reset can cancel it; unset until the first cache
         * call.
         */
        private lateinit var cacheRunning : Job
        /**
         * Set by clean so that a job cached afterwards is cancelled at once instead of stored;
         * reset clears it.
         */
        private var cleaned = false

        @Synchronized
        internal fun hasJob() : Boolean {
            return when {
                hasElement() -> true
                ::cacheRunning.isInitialized && cacheRunning.isActive -> true
                else -> false
            }
        }

        @Synchronized
        internal fun hasElement() : Boolean {
            return size > 0
        }

        @Synchronized
        internal fun addJob(job : SerialJob<T>) : Boolean{
            return add(job)
        }

        internal fun popEachSafely(action : (job: SerialJob<T>) -> Unit) {
            synchronized(popEachLocker) {
                while (hasElement()) {
                    val paramJob = popup()
                    // popup hands back a placeholder already marked to break if the list emptied
                    // between the check and the pop, which ends the loop.
                    if (paramJob.shouldBreak()) {
                        break
                    }

                    action.invoke(paramJob)

                    // The action may have called break_ (handleList does so once the state is not
                    // alive); draining then stops and later steps stay queued.
                    if (paramJob.shouldBreak()) {
                        break
                    }
                }
            }
        }

        @Synchronized
        private fun popup() : SerialJob<T> {
            return if (hasElement()) {
                pop()
            } else {
                SerialJob<T>().apply { break_() }
            }
        }

        @Synchronized
        internal fun clean() {
            // Cancels the in-flight step; any exception from cancel is ignored.
            if (::cacheRunning.isInitialized && !cacheRunning.isCancelled) {
                try {
                    cacheRunning.cancel()
                } catch (ex : Exception) {
                }
            }
            cleaned = true
            clear()
        }

        @Synchronized
        internal fun cache(job : Job) {
            if (!cleaned) {
                cacheRunning = job
            } else {
                try {
                    job.cancel()
                } catch (ex : Exception) {
                }
            }
        }

        @Synchronized
        internal fun reset() {
            // handleList calls this before draining, so an earlier clean does not make every new
            // step get cancelled; any leftover cached job is cancelled too.
            cleaned = false
            if (::cacheRunning.isInitialized && !cacheRunning.isCancelled) {
                try {
                    cacheRunning.cancel()
                } catch (ex : Exception) {
                }
            }
        }

    }


    internal class SerialJob<T>(val jobType : Int = 2) {

        private lateinit var job : (CoroutinesControlState, T) -> T?

        constructor(jobType : Int, job : (CoroutinesControlState, T) -> T?) : this(jobType) {
            this.job = job
        }

        // 是否需要停止后续流程
        private var shouldBreak : Boolean = false

        fun break_() {
            shouldBreak = true
        }

        fun shouldBreak() : Boolean {
            return shouldBreak
        }

        @Suppress("UNCHECKED_CAST")
        fun run(state : CoroutinesControlState, o: T?) : T? {
            // The unchecked cast lets the first step receive the initial null as T; a SerialJob
            // built without a body, such as the popup placeholder, yields null.
            return if (::job.isInitialized) job.invoke(state, o as T) else null
        }

        /**
         * Equality and hashCode use only jobType, so two different actions of the same type
         * compare equal.
         */
        override fun equals(other: Any?): Boolean {
            return if (this === other) {
                true
            } else {
                (other is SerialJob<*> && jobType == other.jobType)
            }
        }

        override fun hashCode(): Int {
            return jobType
        }

        override fun toString(): String {
            return "SerialJob(jobType=$jobType)"
        }

    }






    ////////////////////////  transfer  ///////////////////////////
    /**
     * 字面意思是异步，实际上内部仅仅是调度到子线程操作，没有其它操作
     */
    fun transferAsync(action : (controlState: CoroutinesControlState, t : T) -> T?) : CoroutinesSerialBus<T> {
        return transfer(1, action)
    }

    /**
     * 同上，只是不支持kotlin自带的函数类型入参，使用时无法使用lambda的风格，只能传一个非lambda对象
     */
    fun transferAsync(action : SerialAction<T>) : CoroutinesSerialBus<T> {
        return transferAsync { state, t ->
            action.run(state, t)
        }
    }

    /**
     * 同上，只是调度到UI线程执行
     */
    fun transferBlock(action : (controlState: CoroutinesControlState, t : T) -> T?) : CoroutinesSerialBus<T> {
        // Like transferAsync, this only appends and does not block the caller; the step later runs
        // on the main-thread dispatcher.
        return transfer(2, action)
    }

    /**
     * 同上，只是调度到UI线程执行
     */
    fun transferBlock(action : SerialAction<T>) : CoroutinesSerialBus<T> {
        return transferBlock { state, t ->
            action.run(state, t)
        }
    }


    /**
     * 指定一个需要执行操作的流程队列
     * 这些流程会在调用过[commit]后开始执行，执行流程中携带一个状态值：[CoroutinesControlState]，主要用于控制表明是否要停止后续操作
     * 本质是列表的提交，队列的缓存，只有调用[commit]后才会开始
     * 执行的顺序和加入的顺序相同
     * 执行过程中结果会依次传递给列表的下一个节点
     */
    private fun transfer(jobType: Int, action : (controlState: CoroutinesControlState, t : T) -> T?) : CoroutinesSerialBus<T> {
        // Throws IllegalStateException once the bus is closed.
        checkClosed()
        mJobList.addJob(SerialJob(jobType, action))
        return this
    }



    ////////////////////////  commit  ///////////////////////////
    /**
     * 开始执行列表
     */
    @Synchronized
    fun commit(delayExe : Long = 0L /* ms */): CoroutinesSerialBus<T> {
        // autoClose is true here, so after the run the bus closes itself and further transfer or
        // commit calls throw.
        return commit(delayExe, true)
    }

    @Synchronized
    fun commit(delayBe : Long = 0L, autoClose : Boolean) : CoroutinesSerialBus<T> {
        checkClosed()

        // Does nothing while a run is in progress or when nothing is queued.
        if (mControlState.isIdle()) {
            if (mJobList.hasElement()) {
                // Set under the bus monitor before launching, so a second commit sees the bus as
                // not idle.
                mControlState.alive()
                GlobalScope.launch {
                    // Exceptions from handleList are swallowed, including the one checkClosed
                    // throws if the bus was closed before the run began.
                    try {
                        handleList(delayBe)
                    } catch (ex : Exception) {
                    }

                    if (autoClose) {
                        close()
                    } else {
                        // Returns to idle only if still alive, so a state set by a concurrent
                        // close or reset is kept.
                        synchronized(this@CoroutinesSerialBus) {
                            if (mControlState.isAlive()) {
                                mControlState.idle()
                            }
                        }
                    }
                }
            }
        }

        return this
    }

    private fun handleList(delayBe : Long){
        checkClosed()

        mControlState.alive()

        var passed = 0L
        if (delayBe > 0) {
            val st = SystemClock.elapsedRealtime()

            // Poll interval for the delay: 500 gives one 500 ms wait, 5000 gives 1000 ms steps,
            // 120000 gives 12000 and 600000 gives 20000.
            val ev = when {
                delayBe < 1000 -> delayBe
                delayBe < 60000 -> delayBe / 5
                delayBe < 360000 -> delayBe / 10
                else -> delayBe / 30
            }

            VLog.d("EmailLibs", "Coroutines waitSegmental: waiting -> {")
            do {
                // min trims the last wait; with a 5000 ms delay and 4200 ms passed, it waits 800
                // ms.
                Coroutines.waiting(min(ev, delayBe - passed))
                passed = SystemClock.elapsedRealtime() - st

                VLog.d("EmailLibs", "Coroutines waitSegmental: waiting passed for $passed ms")
            } while (passed < delayBe && mControlState.isAlive())

            VLog.d("EmailLibs", "Coroutines waitSegmental: waiting <- }")
        }

        // A reset or close during the delay skips every step.
        if (!mControlState.isAlive()) {
            return
        }


        var outObj : T? = null    // 当前节点传递到下一节点的结果
        mJobList.reset()
        // Each step's result becomes the next step's input; once the state stops being alive, the
        // current step is marked to break, which ends the drain.
        mJobList.popEachSafely {job ->
            if (!mControlState.isAlive()) {
                // 受控制的节点
                job.break_()
            } else {
                outObj = handleJob(outObj, job)
            }
        }
    }

    private fun handleJob(outObj: T?, job: SerialJob<T>): T? {
        val dispatcher = sJobTypeMap[job.jobType]
        return Coroutines.async(dispatcher = dispatcher) {
            // Serializes step bodies across the bus's dispatchers.
            synchronized(sHandleJobLocker) {
                return@async try {
                    job.run(mControlState, outObj)
                } catch (ex : Exception) {
                    // A step that throws passes null on, and the chain continues.
                    return@async null
                }
            }
        }.let { job ->
            mJobList.cache(job)

            // Blocks the GlobalScope thread until the step finishes, which keeps the steps
            // strictly sequential; the cache call lets clean cancel the step meanwhile.
            return@let Coroutines.blocking { job.await() }
        }
    }



    fun isIdle() : Boolean {
        return mControlState.isIdle()
    }

    fun isClosed() : Boolean {
        return mControlState.isClosed()
    }

    override fun close() {
        // A second close has no effect.
        if (!mControlState.isClosed()) {
            mControlState.close()

            if (mJobList.hasJob()) {
                mJobList.clean()
            }

            // Each bus owns its dispatchers, so closing the bus shuts them down.
            sAsync.cancelChildren()
            sAsync.cancel()
            if (sAsync is AutoCloseable) {
                sAsync.close()
            }
            sUI.onTrimMemory()
            sUI.cancel()
            sJobTypeMap.clear()
        }
    }

    fun reset() {
        checkClosed()

        // Only acts while not idle: setting idle stops a running drain at its next step and ends
        // any delay, and clean drops queued steps and cancels the running one.
        if (!mControlState.isIdle()) {
            mControlState.idle()

            if (mJobList.hasJob()) {
                mJobList.clean()
            }
        }
    }

}
