/*
 * Java-facing builder over a KFutureBase. Each addTask overload funnels into the four-argument
 * one, which registers work on the underlying future. Callers then start it with execute, and
 * either block on await or register a finished callback. Setters return this so calls chain.
 * Cancel, release and state queries come from the supervisor base class.
 */
package vivo.support.vrxkt.android.jvm

import kotlinx.coroutines.runBlocking
import vivo.support.vrxkt.android.BiProcess
import vivo.support.vrxkt.android.Executable
import vivo.support.vrxkt.android.Java
import vivo.support.vrxkt.android.Process
import vivo.support.vrxkt.android.Produce
import vivo.support.vrxkt.android.future.FutureNode
import vivo.support.vrxkt.android.future.KFuture
import vivo.support.vrxkt.android.future.KFutureBase
import vivo.support.vrxkt.android.utils.KResult

class JFuture<V> private constructor(private val future: KFutureBase<V>) :
    JFtAcceptorSupervisor<JFuture<V>, V>(future), Executable<JFuture<V>> {

    companion object {

        /**
         * The autoRelease argument is applied last, so it decides the final setting; it defaults
         * to true.
         */
        @JvmOverloads
        fun <V> create(scope: JRxScope, autoRelease:Boolean = true): JFuture<V> {

            val future = KFuture<V>(scope.coroutineScope).autoRelease(true).autoRelease(autoRelease).delay(0).end()

            return JFuture(future)

        }

    }

    /**
     * When set, execute starts the parent's future and obeys the parent's autoExecute flag.
     */
    private var parent: JFuture<V>? = null

    /**
     * Built from the future's default scope; the base class's lazy acceptor also uses it.
     */
    override val acceptorScope: JRxScope = Java(future.defaultScope)

    fun addTask(scope: JRxScope, action: Produce<in FutureNode<V>, out V>): JFuture<V> {

        return addTask(scope, null, action)

    }

    fun addTask(action: Produce<in FutureNode<V>, out V>): JFuture<V> {

        return addTask(Java(future.defaultScope), null, action)

    }

    fun addTask(
        scope: JRxScope,
        params: Params<V>?,
        action: Produce<in FutureNode<V>, out V>
    ): JFuture<V> {

        return addTask(scope, params, action, null)

    }

    fun addTask(
        scope: JRxScope,
        params: Params<V>?,
        action: Produce<in FutureNode<V>, out V>,
        process: BiProcess<in FutureNode<V>, in Throwable>?
    ): JFuture<V> {

        // Uses params' key, or a null key when no params are given.
        val element = future.task(scope.coroutineScope, params?.key) { action(it) }

        if (process != null) {

            element.onTaskFailure { node, throwable -> process(node, throwable) }
        }

        // Without params, copy and retry are not set for this task.
        if (params != null) {

            element.copy(params.copy)

            element.retry(
                params.retry,
                params.retryDelay
            ) {

                params.onRetryAction?.invoke(it)

            }

        }

        return this

    }

    /**
     * Blocks the calling thread with runBlocking until the future's await returns.
     */
    fun await(): KResult<List<V>> {

        return runBlocking {

            future.await()

        }

    }

    fun execute(): JFuture<V> {

        return execute(0)

    }

    /**
     * Returns early when the chosen autoExecute flag is false. The cast throws ClassCastException
     * if the chosen future is not Executable.
     */
    override fun execute(delay: Long): JFuture<V> {

        val execute = if (parent == null) {

            if (!autoExecute) return this

            future

        } else {

            if (!parent!!.autoExecute) return this

            parent!!.future

        }

        (execute as Executable<*>).execute(delay)

        return this

    }

    private var autoExecute: Boolean = true

    fun setAutoRelease(autoRelease: Boolean): JFuture<V> {

        future.setAutoRelease(autoRelease)

        return this

    }

    /**
     * A null process still registers a finished hook, which then does nothing.
     */
    fun setOnFinishedCallback(scope: JRxScope, process: Process<in KResult<List<V>>>?): JFuture<V> {

        future.finished(scope.coroutineScope) { process?.invoke(it) }

        return this

    }

    fun setExecuteMode(executeMode: Int): JFuture<V> {

        future.setExecuteMode(executeMode)

        return this

    }

    class Params<V> private constructor() {

        companion object

        internal var key: Any? = null
            private set

        /**
         * 提供几个副本参数(若开启了重试, 副本将在请求失败时启用)
         */
        internal var copy: Int = 1
            private set

        /**
         * 请求失败重试次数
         */
        internal var retry: Int = 0
            private set

        /**
         * 请求失败重试之间的时间间隔(毫秒)
         */
        internal var retryDelay: Long = 0
            private set

        /**
         * 请求失败重试回调
         */
        internal var onRetryAction: Produce<FutureNode<V>, V>? = null
            private set

    }
}
