/*
 * Base state for one running task: its index and key, input value, fixed result and retry
 * bookkeeping; subclasses supply cancel and isActive.
 */
package vivo.support.vrxkt.android.future

abstract class FutureNode<V>(fromValue: V, result: V) {
    internal var taskIndex: Int = -1
    internal var taskKey: Any? = null
    internal var fromValue: V = fromValue
    var retryFrom: V? = null
    internal var retryIndexNum = 0
    internal var retryCause: Throwable? = null
    val result: V = result

    abstract fun cancel()

    abstract fun isActive(): Boolean

    /**
     * Final, so every node prints the same shape, including live isActive() state.
     */
    final override fun toString(): String {
        return "taskIndex:${taskIndex}," +
                "taskKey:${taskKey}," +
                "fromValue:${fromValue}," +
                "result:${result}," +
                "active:${isActive()}; " +
                "retry[indexNum:${retryIndexNum},from:${retryFrom},cause:${retryCause}]"
    }
}
