/*
 * Emits one value after a delay, then completes. The prepare signal, the wait and the start signal
 * run in the strategy's context.
 */
package com.vivo.library.coroutinex.publisher

import com.vivo.library.coroutinex.Delay
import com.vivo.library.coroutinex.dispatcher.InternalDispatcher
import com.vivo.library.coroutinex.disposableOnSuccess
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 在延迟 duration 后，发送 value 并执行 onCompleted
 *
 * @property duration 延迟
 * @property value 延迟完毕后需要发送的单个数据
 */
internal class TimerPublisher<E>(
    private val duration: Delay,
    private val value: E
) : OnceHeader<E>() {

    override fun subscribeActual(dispatcher: InternalDispatcher<E>) =
        emitAfterDelay(dispatcher)

    private fun emitAfterDelay(dispatcher: InternalDispatcher<E>) {
        dispatcher
            .launch {
                withContext(strategy.context) {
                    dispatcher.onPrepare()
                    duration.await()
                    dispatcher.onStart()
                }
                // The value is sent after withContext returns, back in the launched coroutine's
                // own context. onCompleted follows from the success callback.
                dispatcher.onNext(value)
            }
            .disposableOnSuccess {
                dispatcher.onCompleted()
            }
    }
}
