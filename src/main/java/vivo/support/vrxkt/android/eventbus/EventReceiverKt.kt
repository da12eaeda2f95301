@file:JvmName("EventReceiverKt")

package vivo.support.vrxkt.android.eventbus

import kotlinx.coroutines.CoroutineScope
import vivo.support.vrxkt.android.ContextScope
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass

/**
 * A scope which doing nothing, it will use to Marker that do not
 * need to handle the received event by using worker thread.
 */
internal val EMPTY_SCOPE: CoroutineScope by lazy { ContextScope(EmptyCoroutineContext) }

/**
 * Ties the KClass to T so callers cannot pair a handler with a different event type.
 */
internal inline fun <T : Any> eventReceiver(eventType: KClass<T>, noinline action: (T) -> Unit): EventReceiver<T> {
	return EventReceiver.newInstance(eventType, action)
}
