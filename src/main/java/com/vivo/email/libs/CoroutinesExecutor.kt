/*
 * Runs a batch of value-producing tasks on its own dispatcher, governed by a small state machine.
 * While idle, push wraps each action as a deferred and stacks it. execute moves to running and
 * starts every deferred in push order, and await blocks on each in the same order and returns
 * their results in a Vector. Every state change is mirrored into a control-state object that each
 * action receives. close cancels unfinished jobs and the dispatcher for good, while reset empties
 * the stack so a new batch can be pushed.
 */
package com.vivo.email.libs

import android.util.SparseIntArray
import com.android.mail.utils.LogUtils
import java.util.Stack
import java.util.Vector
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren

/**
 * mPoolLevel is read as bit flags; only its low four bits choose the pool size, see
 * computeAsyncPoolSize.
 */
class CoroutinesExecutor<T>(private val mPoolLevel: Int = 2) : AutoCloseable {

    /**
     * Shared by reference with every pushed action and switched to idle, alive or closed by
     * setJobState.
     */
    private val mControlState = CoroutinesControlState()
    private val mJobList = JobStack<T>()
    private val sAsync: CoroutineContext
    private var mJobState = STATE_IDLE

    init {
        // never use more threads than there are processors
        val simultaneousMax = Runtime.getRuntime().availableProcessors().coerceAtLeast(1)
        sAsync = AsyncDispatcher("CoroutinesExecutor-Async", computeAsyncPoolSize().coerceAtMost(simultaneousMax))
        setJobState(STATE_IDLE)
    }

    /**
     * Running, awaiting and terminated all map to alive, so the control object only tells idle,
     * alive and closed apart.
     */
    private fun setJobState(state: Int) {
        mJobState = state
        when (state) {
            STATE_IDLE -> { mControlState.idle() }
            STATE_RUNNING -> { mControlState.alive() }
            STATE_PREPARE_AWAIT_TERMINATION -> { mControlState.alive() }
            STATE_TERMINATED -> { mControlState.alive() }
            STATE_SHUTDOWN -> { mControlState.close() }
            else -> { /* ignored */ }
        }
    }

    /**
     * Throws once shut down, so callers that ignore its result still fail fast; otherwise true
     * only in the idle state, the one state in which push and execute act.
     */
    private fun checkJobState(): Boolean {
        if (mJobState == STATE_SHUTDOWN) {
            throw IllegalStateException("Executor was already closed.")
        } else {
            return mJobState == STATE_IDLE
        }
    }

    /**
     * Picks the pool size for the highest pool level bit that is set.
     */
    private fun computeAsyncPoolSize(): Int {
        // Example: level 6 keeps 6, whose highest tested bit is 4, so the size is 4; the default 2
        // gives 2; 0, or a value with only bit 1 set, gives 1. Init then caps the result at the
        // processor count.
        val shift = mPoolLevel and 0xf
        val targetPoolSize =
            if (shift signed 8) sPoolLevelMap[8]
            else if (shift signed 4) sPoolLevelMap[4]
            else if (shift signed 2) sPoolLevelMap[2]
            else sPoolLevelMap[1]

        return targetPoolSize
    }

    /**
     * Outside idle the action is dropped with only a debug log, and the same executor is returned
     * either way so calls can be chained.
     */
    fun push(action: (CoroutinesControlState) -> T): CoroutinesExecutor<T> {
        if (checkJobState()) {
            val async = sAsync
            val task = Coroutines.asyncLazy(context = async) {
                action(mControlState)
            }
            // Stack extends Vector, so push appends and later index walks run in push order.
            mJobList.push(task)
        } else {
            LogUtils.d(TAG, "Cannot push any job when executor is not STATE_IDLE.")
        }


        return this
    }

    /**
     * start all the task immediately
     */
    @Synchronized
    fun execute(): CoroutinesExecutor<T> {
        if (checkJobState()) {
            this.setJobState(STATE_RUNNING)
            // The state is re-read for each job so that a reset or close arriving during the loop
            // stops further starts.
            mJobList.forEachSafely { item, deferred ->
                if (mJobState == STATE_RUNNING) {
                    deferred.start()
                } else item.`break`()
            }

        } else if (mJobState == STATE_RUNNING) {
            LogUtils.d(TAG, "Cannot start executor repeating.")
        } else {
            LogUtils.d(TAG, "Cannot start when executor is not STATE_IDLE.")
        }

        return this
    }

    @Synchronized
    private fun awaitInternal(): Vector<T> {
        val result = Vector<T>(mJobList.size)
        // Called only for its throw after shutdown, which await turns into an empty result.
        checkJobState()

        // Terminated is accepted so await can be repeated; already completed deferreds yield their
        // values again.
        if (mJobState == STATE_RUNNING || mJobState == STATE_TERMINATED) {
            this.setJobState(STATE_PREPARE_AWAIT_TERMINATION)
            try {
                mJobList.forEachSafely { item, deferred ->
                    if (mJobState == STATE_PREPARE_AWAIT_TERMINATION) {
                        // Jobs are awaited one at a time, so results line up with push order and a
                        // slow early job delays collecting later ones.
                        Coroutines.blocking {
                            result.add(deferred.await())
                        }
                    } else item.`break`()
                }
            } finally {
                // Moves to terminated only if no reset or close changed the state during the wait.
                if (mJobState == STATE_PREPARE_AWAIT_TERMINATION) {
                    setJobState(STATE_TERMINATED)
                }
            }
        } else if (mJobState == STATE_IDLE) {
            LogUtils.w(TAG, "Shouldn't call await when executor wasn't started.")
        }

        return result
    }

    /**
     * block the [Thread] and wait all the [.execute] loop task complete.
     */
    fun await(): Vector<T> {
        return try {
            awaitInternal()
        } catch (ex: Exception) {
            LogUtils.w(TAG, "Await failed: $ex")
            Vector()
        }
    }

    private fun shutdownInternal() {
        // Read before the state becomes shutdown: idle or terminated jobs have nothing running, so
        // they are dropped instead of cancelled.
        val hasNoTask = mJobState == STATE_IDLE || mJobState == STATE_TERMINATED
        this.setJobState(STATE_SHUTDOWN)
        clearJobs(hasNoTask)
        sAsync.cancelChildren()
        sAsync.cancel()
        if (sAsync is AutoCloseable) {
            sAsync.close()
        }
    }

    /**
     * If hasNoTask equals true, the jobs are only removed,
     * otherwise every remaining job is cancelled.
     *
     * @param hasNoTask the job state when invoke the method [.shutdownInternal]
     */
    private fun clearJobs(hasNoTask: Boolean) {
        if (hasNoTask) {
            mJobList.clear()
        } else {
            mJobList.cancelAll()
        }
    }

    /**
     * shut the executor down unless it is already closed.
     */
    override fun close() {
        // Repeated calls do nothing once the state is shutdown.
        if (!isClosed()) shutdownInternal()
    }

    fun isClosed(): Boolean {
        return mJobState == STATE_SHUTDOWN
    }

    /**
     * reset the executor state.
     * Clear existed task and reset the executor state to [.STATE_IDLE]
     */
    fun reset(): Boolean {
        checkJobState()
        var didReset = true
        when (mJobState) {
            // Idle is set before cancelling so that any loop still in execute or await sees the
            // changed state and stops.
            STATE_RUNNING, STATE_PREPARE_AWAIT_TERMINATION -> {
                setJobState(STATE_IDLE)
                clearJobs(false)
            }
            STATE_IDLE, STATE_TERMINATED -> {
                clearJobs(true)
                setJobState(STATE_IDLE)
            }
            else -> { didReset = false}
        }
        return didReset
    }

    private infix fun Int.signed(flag: Int): Boolean {
        return (this and flag) > 0
    }

    internal class JobStack<T> : Stack<Deferred<T>>() {

        /**
         * Shared walk position; forEachLocker lets only one walk use it at a time, while hasNext
         * and next lock the stack itself.
         */
        private var cursor: Int = 0
        private val forEachLocker = Any()

        @Synchronized
        private fun hasNext(): Boolean {
            return cursor < size
        }

        @Synchronized
        private fun next(): Element<T> {
            // Past the end, a sentinel whose shouldBreak is true is returned so the walk stops.
            val e = if (hasNext()) Element(this[cursor]) else Element(null, true)
            cursor++
            return e
        }

        internal fun forEachSafely(action: (Element<T>, Deferred<T>) -> Unit) = synchronized(forEachLocker) {
            this.cursor = 0
            while (hasNext()) {
                val e = next()
                // This first check catches the end sentinel; the check after the action honours a
                // break the action called on this element.
                if (e.shouldBreak()) break
                e.element?.let { action.invoke(e, it) }
                if (e.shouldBreak()) break
            }
        }

        @Synchronized
        internal fun cancelAll() {
            while (this.size > 0) {
                try {
                    // Pops from the top, so the newest job is cancelled first; failures are
                    // ignored and the stack ends empty.
                    this.pop()?.cancel()
                } catch (ignored: Exception) {}
            }
        }

        class Element<T>(val element: Deferred<T>?, private val shouldBreak: Boolean = false) {
            private var customBreak = shouldBreak
            internal fun `break`() { customBreak = true }
            internal fun shouldBreak(): Boolean = shouldBreak || customBreak
        }
    }

    companion object {

        private const val TAG = "EmailLibs"

        private const val STATE_IDLE = 0
        private const val STATE_RUNNING = 1
        private const val STATE_PREPARE_AWAIT_TERMINATION = 2
        private const val STATE_TERMINATED = 3
        private const val STATE_SHUTDOWN = 4

        /**
         * Each level bit maps to a pool size equal to itself.
         */
        private val sPoolLevelMap: SparseIntArray = SparseIntArray(3).apply {
            put(1, 1)
            put(2, 2)
            put(4, 4)
            put(8, 8)
        }
    }
}
