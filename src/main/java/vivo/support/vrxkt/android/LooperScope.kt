/*
 * Runs coroutines on an Android Looper thread through a Handler-backed dispatcher, and builds
 * named HandlerThread scopes that the companion caches by key in Library.DISPATCHED_LOOPER_CACHE.
 * close() stops the thread: it drops pending messages, then lets the looper quit once the message
 * in progress ends.
 */
package vivo.support.vrxkt.android

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.cancel

/**
 * Looper协程上下文，基于[Handler]
 */
class LooperScope(private val handler: Handler) : AutoCloseable,
    CoroutineScope {

    /**
     * Wraps the looper in an asynchronous Handler when possible, and falls back to a plain one if
     * that fails.
     */
    constructor(looper: Looper) : this(looper.asHandler(true))

    companion object {
        // Lookup and insert run under the cache lock, so callers on the same new key share one
        // HandlerThread.
        internal fun cachedOrNewLooperScope(key: Any): CoroutineScope = synchronized(Library.DISPATCHED_LOOPER_CACHE) {
            val scope: CoroutineScope? = Library.DISPATCHED_LOOPER_CACHE[key]
            if (scope == null) {
                val newScope: LooperScope = newLooperScope(key)
                Library.DISPATCHED_LOOPER_CACHE.put(key, newScope)
                return newScope
            } else {
                return scope
            }
        }

        // Starts a HandlerThread named by key.toString(). Reading its looper waits until the
        // thread has prepared it, and a null looper ends in a RuntimeException.
        internal fun newLooperScope(key: Any): LooperScope {
            return HandlerThread(key.toString())
                .apply { start() }
                .looper
                ?.let {
                    LooperScope(it)
                }
                ?: throw RuntimeException("Prepare looper failure.")
        }
    }

    private val mode: Int = 1

    /*是否已被关闭*/
    private var closed: Boolean = false
        private set(value) {
            field = value
        }

    /*协程上下文，继承实现*/
    override val coroutineContext: CoroutineContext = handler.asCoroutineDispatcher()

    /*默认返回关联线程名，线程名为空白时返回LOOPER*/
    override fun toString(): String {
        val handlerName = handler.looper.thread.name
        // A thread whose name holds only spaces prints as LOOPER.
        return if (!handlerName.isNullOrBlank()) handlerName else "LOOPER"
    }

    /**
     * Messages are removed before quitSafely, so work that is queued but not yet run is discarded
     * rather than drained.
     */
    override fun close() {
        //配置关闭标记
        closed = true
        //取消所有异步操作
        coroutineContext.cancel()
        //减除所有消息
        handler.removeCallbacksAndMessages(null)
        //等待消息结束后退出
        handler.looper.quitSafely()
    }

}
