/*
 * Queues suspend tasks and runs them in order as a chain, each run's return value becoming the
 * next run's input. task() queues elements and grows size by each element's copy count; execute or
 * executeByGrouped snapshots and clears the queue and runs executeTasks, which applies the delay,
 * the timeout and the scope chosen by executeMode. Each element runs copy times and is retried on
 * failure; dispatchError rethrows any final failure, which stops the chain. A fully successful
 * chain fills nodes, from which await builds the result list, and onFinished is launched with that
 * list or with the error.
 */
package vivo.support.vrxkt.android.future

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import vivo.support.vrxkt.android.Executable
import vivo.support.vrxkt.android.jvm.JFuture
import vivo.support.vrxkt.android.utils.KResult
import vivo.support.vrxkt.android.utils.logd

class KFuture<V>(
    override val defaultScope: CoroutineScope
) : KFutureBase(), Executable {

    /**
     * When set, receives each element's final KResult through post, both for successes and for
     * failures whose element has no exception handler of its own.
     */
    private var resultHandler: FutureTaskResultHandler<V>? = null
    /**
     * Callback launched at the end of executeTasks with the result list or the recorded error;
     * onRelease clears it.
     */
    internal var onFinished: FutureOnFinished<V>? = null

    /**
     * Error of the latest run, null after a run that succeeded; read and written through the
     * synchronized getError and setError.
     */
    @Volatile
    private var error: Throwable? = null

    /**
     * Milliseconds passed to withTimeout around the whole chain; zero or less means no limit.
     */
    var timeout: Long = 0

    override var autoRelease: Boolean = false

    /**
     * Chooses how runScoped wraps the chain: SCOPE_WITH_COROUTINE, SCOPE_WITH_SUPERVISOR, or any
     * other value for the caller's own context.
     */
    override var executeMode: Int = SCOPE_NONE

    /**
     * Seed value: the origin of every node, and the value handed to the first run.
     */
    var fromValue: V? = null

    /**
     * Queued elements, guarded by actionsLock; each execute snapshots this list and then clears
     * it.
     */
    private val actions: MutableList<FutureActionElement<V>> = arrayListOf()
    private val actionsLock = Any()

    /**
     * One node per run, in run index order, added only when the whole chain finished without
     * error; guarded by resultsLock.
     */
    internal val nodes: MutableList<FutureNode<V>> = arrayListOf()
    private val resultsLock = Any()
    /**
     * Last list built by collectResults, returned again when nodes is empty, for instance after
     * onRelease(true) has cleared nodes but kept this list.
     */
    private var results: List<V> = listOf()

    @Synchronized
    private fun setError(e: Throwable?) {
        error = e
    }

    /**
     * Checked before each element, so cancellation stops the chain between elements rather than
     * inside one.
     */
    private fun ensureActive(context: CoroutineContext) {
        if (context.isActive) {
            return
        }
        throw CancellationException()
    }

    private fun copyNew(element: FutureActionElement<V>): FutureActionElement<V> {
        return element.copy()
    }

    /**
     * Any slot still null becomes ResultNode(null), so nodes gets one entry per slot.
     */
    private fun addNodes(newNodes: Array<FutureNode<V>?>) {
        nodes.addAll(newNodes.map { it ?: ResultNode(null) })
    }

    /**
     * Node that only carries a stored result: it reports itself inactive, and cancel throws
     * NotImplementedError.
     */
    private fun ResultNode(value: V?) =
        object : FutureNode<V>(fromValue, value) {

            private var active = false
            private val emptyContext: CoroutineContext = EmptyCoroutineContext

            override fun cancel() {
                throw NotImplementedError()
            }

            override fun isActive(): Boolean {
                return active
            }
        }

    /**
     * Returns the results of the stored nodes when there are any, otherwise a copy of the previous
     * list, and keeps whichever it returns in results.
     */
    private fun collectResults(): List<V> {
        val list = synchronized(resultsLock) {
            val hasResults = nodes.isNotEmpty()
            logd(tag(), "have results? $hasResults")
            if (hasResults) {
                nodes.map { it.result }
            } else {
                ArrayList(results)
            }
        }
        results = list
        return list
    }

    @Synchronized
    private fun getError() = error

    private suspend fun executeTasks(
        list: List<FutureActionElement<V>>,
        scope: CoroutineScope,
        delayMillis: Long
    ): KResult<Unit> {
        // Each run starts with an empty result list.
        results = listOf()
        val result = try {
            delay(delayMillis)
            // One slot per run: size already counts every copy, so elements with copies 2, 1 and 3
            // give six slots.
            val taskNodes = arrayOfNulls<FutureNode<V>>(size)
            runWithTimeout(list) { l, _ ->
                launchAll(l, taskNodes)
            }
            // Nodes are published only after the whole chain succeeded; a failure or a timeout
            // skips this step.
            synchronized(resultsLock) {
                addNodes(taskNodes)
            }
            KResult.success(Unit)
        } catch (e: Throwable) {
            KResult.failure<Unit>(e)
        }

        // The error is stored before any rethrow, so join and await still see it when
        // throwoutExceptions makes this call throw.
        setError(result.exceptionOrNull())
        val e = result.exceptionOrNull()
        if (e != null && throwoutExceptions) {
            throw e
        }

        val finalError = getError()
        val finishResult =
            if (finalError == null) KResult.success(collectResults())
            else KResult.failure<List<V>>(finalError)
        // onFinished is read inside the launched coroutine, so a release before that coroutine
        // starts skips the callback; the action runs in the scope that was given to finished.
        callbackScope().launch {
            onFinished?.let { finished ->
                withContext(finished.scope.coroutineContext) {
                    finished.action(finishResult)
                }
            }
        }
        return result
    }

    private suspend fun runWithTimeout(
        list: List<FutureActionElement<V>>,
        action: suspend (List<FutureActionElement<V>>, CoroutineContext?) -> Unit
    ) {
        // Without a positive timeout the chain runs directly and gets no context; otherwise
        // withTimeout cancels it after timeout milliseconds, and its TimeoutCancellationException
        // reaches the catch in executeTasks.
        if (timeout <= 0) action(list, null)
        else withTimeout(timeout) { action(list, coroutineContext) }
    }

    private suspend fun launchAll(
        list: List<FutureActionElement<V>>,
        nodes: Array<FutureNode<V>?>
    ) {
        runScoped { context ->
            launchNodes(list, context, nodes)
        }
    }

    private suspend fun launchNodes(
        list: List<FutureActionElement<V>>,
        context: CoroutineContext,
        nodes: Array<FutureNode<V>?>
    ) {
        // Each run gets the previous run's return value as value, while origin stays fromValue.
        var from = fromValue
        var subTaskNums = 0
        for ((index, t) in list.withIndex()) {
            ensureActive(context)

            val total = t.copy
            for (iter in 0 until total) {
                // The first run uses the element itself and later runs use copies, so the caller's
                // element holds the node of its first run.
                val task = if (iter == 0) t else copyNew(t)
                from = withContext(task.scope.coroutineContext) {
                    // The slot index counts earlier extra copies: for copies 2, 1 and 3 the runs
                    // get 0 and 1, then 2, then 3, 4 and 5.
                    runElement(context, index + subTaskNums + iter, task, fromValue, from, nodes)
                }
                yield()
            }
            subTaskNums += t.copy - 1
        }
    }

    private suspend fun runElement(
        context: CoroutineContext,
        index: Int,
        task: FutureActionElement<V>,
        origin: V?,
        value: V?,
        nodes: Array<FutureNode<V>?>
    ): V? {
        // Node handed to the task: cancel cancels the whole future, and isActive follows the
        // chain's context.
        val node = object : FutureNode<V>(origin, value) {
            override fun cancel() = this@KFuture.cancel()
            override fun isActive(): Boolean = context.isActive
        }

        node.taskIndex = index
        node.taskKey = task.key
        task.node = node

        var retryIndex = 0
        lateinit var result: KResult<V>
        // Runs the action up to retry + 1 times, waiting retryDelay before each repeat.
        while (true) {
            if (retryIndex > 0) {
                delay(task.retryDelay)
            }

            val attempt = try {
                if (retryIndex > 0) {
                    // Before a repeat, the node gets the attempt number, the previous failure and
                    // the value returned by onRetryAction.
                    val retryNode = task.node
                    retryNode.retryIndexNum = retryIndex
                    retryNode.retryCause = result.exceptionOrNull()
                    retryNode.retryFrom = task.onRetryAction.invoke(retryNode)
                }
                KResult.success(task.action.invoke(task.node))
            } catch (e: Throwable) {
                KResult.failure<V>(e)
            }
            yield()

            result = attempt
            // Only a successful attempt fills its slot.
            if (attempt.value !is KResult.Failure) {
                @Suppress("UNCHECKED_CAST")
                nodes[index] = ResultNode(attempt.value as V?)
            }

            // failed attempts are repeated until the element's retry count is used up
            if (result.value is KResult.Failure) {
                retryIndex++
                if (retryIndex <= task.retry) {
                    continue
                }
            }
            break
        }

        return dispatchError(task, context, result)
    }

    /**
     * A success is posted and returned as input for the next run. A failure is posted only when
     * the element's handler is EmptyCoroutineContext, or is passed to a CoroutineExceptionHandler,
     * and is rethrown in both cases, so the chain stops and executeTasks records it.
     */
    private suspend fun dispatchError(
        element: FutureActionElement<V>,
        context: CoroutineContext,
        r: KResult<V>
    ): V? {
        val e = r.exceptionOrNull()
        if (e == null) {
            resultHandler?.post(element.node, r)
            return r.getOrNull()
        }
        val handler = element.exceptionHandler
        if (handler is EmptyCoroutineContext) {
            resultHandler?.post(element.node, r)
        } else if (handler is CoroutineExceptionHandler) {
            handler.handleException(context, e)
        }
        throw e
    }

    /**
     * Runs the queued tasks through join if none have run yet, then returns the collected list or
     * the error.
     */
    override suspend fun await(): KResult<List<V>> {
        val e = join() ?: getError()
        return if (e == null) KResult.success(collectResults())
        else KResult.failure(e)
    }

    override fun tag(): String = "KFuture"

    internal fun clearTask() {
        size = 0
        synchronized(actionsLock) {
            actions.clear()
        }
    }

    /**
     * Tasks added after this call wait for the next execute; an empty queue throws.
     */
    override fun execute(delay: Long) {
        logd(tag(), "executing with delay $delay")
        synchronized(actionsLock) {
            prepare()
            if (actions.isEmpty()) {
                throw RuntimeException("No task requested.")
            }
            val list = ArrayList<FutureActionElement<V>>()
            list.addAll(actions)
            launchExecution {
                executeTasks(list, this, delay)
            }
            actions.clear()
        }
    }

    /**
     * Same as execute, but the run is an async job on the given scope, and that job is handed to
     * attachJob.
     */
    internal override fun executeByGrouped(onScope: CoroutineScope, delay: Long) {
        synchronized(actionsLock) {
            prepare()
            if (actions.isEmpty()) {
                throw RuntimeException("No task requested.")
            }
            val list = ArrayList<FutureActionElement<V>>()
            list.addAll(actions)
            attachJob(onScope.async {
                executeTasks(list, onScope, delay)
            })
            actions.clear()
        }
    }

    override fun finished(scope: CoroutineScope, action: suspend (KResult<List<V>>) -> Unit) {
        onFinished = FutureOnFinished(scope, action)
    }

    /**
     * Starts execution first when idle, then returns the base join error or, when there is none,
     * the stored run error.
     */
    override suspend fun join(): Throwable? {
        if (idle) {
            execute()
        }
        return super.join() ?: getError()
    }

    /**
     * keep = true preserves the last result list and error so await can still report them; the
     * queue and nodes are always cleared.
     */
    internal override fun onRelease(keep: Boolean) {
        logd(tag(), "#${tag()} onRelease($keep) called.")
        clearTask()
        synchronized(resultsLock) {
            nodes.clear()
            if (!keep) {
                results = listOf()
                setError(null)
            }
        }
        onFinished = null
    }

    override fun task(
        scope: CoroutineScope,
        key: Any?,
        action: suspend FutureNode<V>.() -> V
    ): FutureActionElement<V> {
        logd(tag(), "adding task#$size on [$scope]")

        val t = FutureActionElement<V>(scope, key, action)

        synchronized(actionsLock) {
            prepare()
            actions.add(t)
        }

        // size counts runs, not elements: an element with copy 3 adds three.
        size = size + t.copy

        // Keeps size in step when copy changes later: going from 1 to 3 adds two, and going from 3
        // to 1 removes two.
        t.observeProperty("copy") { old, new ->
            val oldV = (old as Number).toInt()
            val newV = (new as Number).toInt()

            size = size + (newV - oldV)
        }

        return t
    }

    /**
     * coroutineScope cancels its other children on the first failure, supervisorScope does not,
     * and the default runs in the caller's context with no new scope job; the context chosen here
     * is the one ensureActive and every node's isActive check.
     */
    private suspend fun runScoped(action: suspend CoroutineScope.(CoroutineContext) -> Unit) =
        when (executeMode) {
            SCOPE_WITH_COROUTINE -> coroutineScope { action(coroutineContext) }
            SCOPE_WITH_SUPERVISOR -> supervisorScope { action(coroutineContext) }
            else -> {
                val ctx = kotlin.coroutines.coroutineContext
                CoroutineScope(ctx).action(ctx)
            }
        }

    /**
     * Entry points to the grouped, finite and Java variants through their companions.
     */
    companion object {

        @JvmField
        val Grouped = KGroupedFuture.Companion

        @JvmField
        val Finite = KFiniteFuture.Companion

        @JvmStatic
        fun Java() = JFuture.Companion
    }
}

/**
 * Values for executeMode, read by runScoped.
 */
const val SCOPE_NONE = 0
const val SCOPE_WITH_COROUTINE = 1
const val SCOPE_WITH_SUPERVISOR = 2
