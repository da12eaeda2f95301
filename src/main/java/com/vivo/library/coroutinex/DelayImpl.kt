/*
 * Suspends for a stored number of milliseconds, for example 2000 from Delay.create(2, SECONDS);
 * zero or less returns at once.
 */
package com.vivo.library.coroutinex

import kotlinx.coroutines.delay

/**
 * 延迟实现
 *
 * @param delayDuration 延迟时间
 */
internal data class DelayImpl(
    val delayDuration: Long,
) : Delay {

    override suspend fun delay() {
        if (delayDuration > 0)
            delay(delayDuration)
    }
}
