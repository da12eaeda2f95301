/*
 * Turns lists and flows into publishers, and flattens a publisher of iterables into a publisher of
 * their elements. The aliases all delegate to asPublisher.
 */
package com.vivo.library.coroutinex

import kotlinx.coroutines.flow.Flow

object Extensions {

    /**
     * 展开列表
     */
    @JvmStatic
    fun <T> Publisher<out Iterable<T>>.flatten(): Publisher<T> {
        // Each inner iterable becomes its own publisher through fromIterable.
        return flatMapCoroutine { Publisher.fromIterable(it) }
    }

    // Publishers made from what callers have at hand: each value of a list, or of a flow, in order.

    @JvmStatic
    fun <T> asPublisher(values: Iterable<T>): Publisher<T> = Publisher.fromIterable(values)

    /**
     * Each collected value is wrapped by Publisher.just before it goes to emitSuspend, and the
     * flow moves to its next value only after emitSuspend returns.
     */
    @JvmStatic
    fun <T> asPublisher(flow: Flow<T>): Publisher<T> =
        Publisher.fromSuspendEmitter { emitter -> flow.collect { emitter.emitSuspend(Publisher.just(it)) } }

    @JvmStatic
    fun <T> toPublisher(values: Iterable<T>): Publisher<T> = asPublisher(values)

    @JvmStatic
    fun <T> toPublisher(flow: Flow<T>): Publisher<T> = asPublisher(flow)

    @JvmStatic
    fun <T> from(values: Iterable<T>): Publisher<T> = asPublisher(values)

    @JvmStatic
    fun <T> fromIterable(values: Iterable<T>): Publisher<T> = asPublisher(values)

    @JvmStatic
    fun <T> toFlow(values: Iterable<T>): Publisher<T> = asPublisher(values)
}
