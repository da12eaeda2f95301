/*
 * Keeps four size-bounded LRU caches of coroutine scopes plus the log flags. Each cache closes any
 * scope the LruCache drops, whether evicted, removed or replaced by a put on the same key.
 */
package vivo.support.vrxkt.android

import android.util.LruCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren

object Library {
    /**
     * Built lazily on first access, and each entry counts as one under the default sizeOf, so the
     * numbers are entry limits.
     */
    internal val LOOPER_SCOPE_CACHE: CloseOnRemoveScopeCache by lazy { CloseOnRemoveScopeCache(15) }
    internal val EXECUTOR_SCOPE_CACHE: CloseOnRemoveScopeCache by lazy { CloseOnRemoveScopeCache(7) }
    internal val DISPATCHED_LOOPER_CACHE: CloseOnRemoveScopeCache by lazy { CloseOnRemoveScopeCache(127) }
    internal val DISPATCHED_EXECUTOR_CACHE: CloseOnRemoveScopeCache by lazy { CloseOnRemoveScopeCache(127) }

    internal class CloseOnRemoveScopeCache(maxSize: Int) : LruCache<Any, CoroutineScope>(maxSize) {

        public override fun entryRemoved(
            evicted: Boolean,
            key: Any,
            oldValue: CoroutineScope,
            newValue: CoroutineScope?
        ) { closeScope(evicted, key, oldValue, newValue) }

        protected fun closeScope(
            evicted: Boolean,
            key: Any,
            oldValue: CoroutineScope?,
            newValue: CoroutineScope?
        ) {
            // Children are cancelled first so that even a scope that is not AutoCloseable stops
            // its running work.
            oldValue?.coroutineContext?.cancelChildren()
            if (oldValue is AutoCloseable) oldValue.close()
        }
    }

    @JvmField
    var logd = false
    @JvmField
    var logw = true
    @JvmField
    var loge = true
}
