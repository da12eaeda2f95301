package vivo.support.vrxkt.android.eventbus

import kotlin.reflect.KClass

/** Object to store event data. */
class EventReceiver<T> private constructor() {

	/**
	 * Set by register; unregister drops receivers by matching this against the instance's class.
	 */
	internal var enclosingType: Class<*>? = null

	/** Thread on that handle the coming event. */
	var thread: EventThread = EventThread.POSTING
		internal set
	/** Handle the event one-time even the coming event posted before this target registered. */
	var sticky: Boolean = false
		internal set

	/** Real type of the event. */
	val javaType: Class<*> get() = this.clz.java
	/** Real object-type of the event. */
	val javaObjectType: Class<*> get() = this.clz.javaObjectType

	/** Function that invoke during event incoming. */
	var onExecute: (T) -> Unit = {}

	/** Type of event. */
	internal var clz: KClass<*> = Any::class

	/**
	 * Used only for the register log line; the hash code tells apart receivers of the same type.
	 */
	internal fun dump(): String = buildString {
		append("[@${hashCode()}]")
		append(" enclosing=${enclosingType?.simpleName}")
		append(" event=[primitive-type: ${javaType.simpleName}; object-type: ${javaObjectType.simpleName}]")
		append(" isSticky=$sticky")
		append(" thread=${thread.name}")
	}

	internal companion object {
		/**
		 * The event type is kept untyped here, so nothing checks it against T; a mismatch fails
		 * only when an event is cast at delivery.
		 */
		internal fun <T : Any> newInstance(eventType: KClass<*>, action: (T) -> Unit): EventReceiver<T> {
			val receiver = EventReceiver<T>()
			receiver.clz = eventType
			receiver.onExecute = action
			return receiver
		}
	}
}
