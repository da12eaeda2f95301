/*
 * Applies the same subscribeWith routing to headers, which have no upstream and default to the
 * empty strategy. Dispatchers are called as they are, and other subscribers are wrapped in a
 * SimpleSubscriberDispatcher for this header before being called.
 */
package com.vivo.library.coroutinex.publisher

import com.vivo.library.coroutinex.Completable
import com.vivo.library.coroutinex.PublisherStrategy
import com.vivo.library.coroutinex.Subscriber
import com.vivo.library.coroutinex.dispatcher.AbstractDispatcher
import com.vivo.library.coroutinex.dispatcher.SimpleSubscriberDispatcher
import com.vivo.library.coroutinex.dispatcher.disposableSubscriber

abstract class OnceHeader<E>(
    strategy: PublisherStrategy = PublisherStrategy.empty
) : Header<E>(strategy) {
    override fun subscribeWith(subscriber: Subscriber<E>): Completable =
        if (subscriber is AbstractDispatcher<*>) subscriber.call() as Completable
        else SimpleSubscriberDispatcher(this, disposableSubscriber(subscriber)).call()
}
