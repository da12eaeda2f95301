/*
 * Wraps source with BackPressure.buffer(size) and passes both source and the wrapped publisher to
 * PublisherWithLinkedLeft. Each subscription's dispatcher is handed straight to left.
 */
package com.vivo.library.coroutinex.publisher

import com.vivo.library.coroutinex.BackPressure
import com.vivo.library.coroutinex.Publisher
import com.vivo.library.coroutinex.withBackPressure
import com.vivo.library.coroutinex.dispatcher.InternalDispatcher

class BackPressurePublisher<E>(
    source: Publisher<E>,
    size: Int
): PublisherWithLinkedLeft<E, E>(
    source,
    source.withBackPressure(backPressure = BackPressure.buffer(size))
) {

    override fun subscribeActual(dispatcher: InternalDispatcher<E>) {
        left.subscribeActual(dispatcher)
    }
}
