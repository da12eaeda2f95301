/*
 * Joins a coroutine context with separate Delay and BackPressure objects, forwarding those
 * interfaces' members to them.
 */
package com.vivo.library.coroutinex

import kotlin.coroutines.CoroutineContext

/**
 * 发布策略实现
 */
internal class PublisherStrategyImpl(
    context: CoroutineContext,
    private val delay: Delay,
    private val backPressure: BackPressure,
) : PublisherStrategy, Delay by delay, BackPressure by backPressure {

  override val context: CoroutineContext = context

}
