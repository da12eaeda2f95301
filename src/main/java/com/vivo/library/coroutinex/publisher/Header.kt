package com.vivo.library.coroutinex.publisher

import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.PublisherStrategy

/**
 * Publisher base whose internal constructor defaults the strategy to PublisherStrategy.empty.
 */
abstract class Header<E> internal constructor(strategy: PublisherStrategy = PublisherStrategy.empty) :
        Publisher<E>(strategy)
