package com.vivo.library.coroutinex

/**
 * 发布策略
 */
interface PublisherStrategy : Context, Delay, BackPressure {
  /**
   * The default strategy; create() derives variants from it.
   */
  companion object Empty : PublisherStrategy by PublisherStrategyImpl(Context.context, Delay, BackPressure) {
    /** The strategy with no context, no delay and the largest buffer. */
    val empty: PublisherStrategy get() = this
  }
}
