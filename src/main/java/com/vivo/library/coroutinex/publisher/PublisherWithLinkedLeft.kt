/*
 * Base for operators holding an upstream publisher, defaulting to its strategy.
 */
package com.vivo.library.coroutinex.publisher

import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.PublisherStrategy

/**
 * 实现 [left] 连接的操作符的简单实现
 */
abstract class PublisherWithLinkedLeft<L, E>(
    left: Publisher<L>,
    strategy: PublisherStrategy = left.strategy
) : Publisher<E>(strategy) {

    /**
     * Upstream publisher, reassignable only within this class.
     */
    var left: Publisher<L> = left
        private set
}
