/*
 * Gives single-upstream publishers one subscribeWith path. A subscriber that is already an
 * AbstractDispatcher is called directly. Any other subscriber is wrapped by disposableSubscriber
 * inside a SimpleSubscriberDispatcher bound to this publisher, and that call's result is returned
 * as the Completable.
 */
package com.vivo.library.coroutinex.publisher

import com.vivo.library.coroutinex.Completable
import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.PublisherStrategy
import com.vivo.library.coroutinex.Subscriber
import com.vivo.library.coroutinex.dispatcher.AbstractDispatcher
import com.vivo.library.coroutinex.dispatcher.SimpleSubscriberDispatcher
import com.vivo.library.coroutinex.dispatcher.disposableSubscriber

abstract class Once<L, E>(
    left: Publisher<L>,
    strategy: PublisherStrategy = left.strategy
) : PublisherWithLinkedLeft<L, E>(left, strategy) {
    override fun subscribeWith(subscriber: Subscriber<E>): Completable =
        if (subscriber is AbstractDispatcher<*>) subscriber.call() as Completable
        else SimpleSubscriberDispatcher(this, disposableSubscriber(subscriber)).call()
}
