package com.vivo.library.coroutinex

object Extensions {

    /**
     * 展开列表
     */
    fun <T> Publisher<out Iterable<T>>.flatten(): Publisher<T> {
        // Each upstream iterable becomes a publisher, and its items are emitted in its place.
        return flatMapIterable { Publisher.fromIterable(it) }
    }
}
