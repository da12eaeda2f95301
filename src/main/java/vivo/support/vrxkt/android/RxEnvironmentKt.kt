/*
 * Holds lazily built app-wide scopes on the main, IO and default dispatchers, plus a delay that
 * can stop early.
 */
package vivo.support.vrxkt.android

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import vivo.support.vrxkt.android.utils.KResult

/*-----------RxEnvironment Scope-----------*/

val UI : CoroutineScope by lazy { ContextScope(Dispatchers.Main) }

val IO : CoroutineScope by lazy { ContextScope(Dispatchers.IO) }

val FIXED : CoroutineScope by lazy { ContextScope(Dispatchers.Default) }

/**
 * 与[kotlinx.coroutines.delay]一致
 * 加入了区块挂起间隔，[interval]毫秒会做一次可中断的挂起
 * 挂起过程中出现异常（如被取消）时返回false
 */
suspend fun blockBeat(delay: Long, interval: Long, predicate: () -> Boolean): Boolean {
    if (delay <= 0) return true
    val result = if (interval < 1 || delay <= interval) {
        KResult.catch {
            kotlinx.coroutines.delay(delay)
        }
    } else {
        var remainTime = delay
        KResult.catch {
            while (true) {
                kotlinx.coroutines.delay(remainTime.coerceAtMost(interval))
                remainTime -= interval
                // Each chunk subtracts a full interval. For example, delay 2500 with interval 1000
                // waits 1000, then 1000, then 500, and asks predicate after each chunk. A false
                // answer ends the wait early but still returns true.
                if (remainTime <= 0 || !predicate()) break
            }
        }
    }
    return result.value !is KResult.Failure
}
