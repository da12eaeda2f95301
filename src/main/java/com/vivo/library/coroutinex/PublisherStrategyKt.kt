/*
 * Builds strategies from an existing one, keeping every part the caller leaves out.
 */
@file:JvmName("PublisherStrategyKt")

package com.vivo.library.coroutinex

import kotlin.coroutines.CoroutineContext

/**
 * 发布策略构建
 */
fun PublisherStrategy.create(context: CoroutineContext = this.context, delay: Delay = this, backPressure: BackPressure = this): PublisherStrategy {
  // By default the receiver itself is passed as Delay and BackPressure, so the result delegates to
  // it.
  return PublisherStrategyImpl(context, delay, backPressure)
}

/** This strategy with some of its parts replaced. */
fun PublisherStrategy.copy(context: CoroutineContext = this.context, delay: Delay = this, backPressure: BackPressure = this): PublisherStrategy =
  create(context, delay, backPressure)
