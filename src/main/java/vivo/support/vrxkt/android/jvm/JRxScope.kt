/*
 * Wraps a CoroutineScope so Java callers can choose where work runs. Static factories return
 * scopes for IO, UI, FIXED or a keyed executor. JFuture passes the wrapped scope to its tasks and
 * callbacks.
 */
package vivo.support.vrxkt.android.jvm

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import vivo.support.vrxkt.android.ExecutorType
import vivo.support.vrxkt.android.Java

class JRxScope internal constructor(
    internal val coroutineScope: CoroutineScope
) {

    override fun toString(): String {
        return coroutineScope.toString()
    }

    companion object {
        @JvmStatic
        fun IO(): JRxScope {
            return Java(vivo.support.vrxkt.android.IO)
        }

        @JvmStatic
        fun UI(): JRxScope {
            return Java(vivo.support.vrxkt.android.UI)
        }

        /**
         * The key names an executor scope; pass the same key to closeExecutorScope to close it.
         */
        @JvmStatic
        @JvmOverloads
        fun dispatchExecutorScope(key: Any, createTypeIfNotExists: ExecutorType = ExecutorType.FIXED): JRxScope {
            return Java(vivo.support.vrxkt.android.dispatchExecutorScope(key, createTypeIfNotExists))
        }

        @JvmStatic
        fun closeExecutorScope(key: Any) {
            vivo.support.vrxkt.android.closeExecutorScope(key)
        }

        @JvmStatic
        fun FIXED(): JRxScope {
            return Java(vivo.support.vrxkt.android.FIXED)
        }
    }

    class JobContext internal constructor(private val context: CoroutineContext) {

    }
}
