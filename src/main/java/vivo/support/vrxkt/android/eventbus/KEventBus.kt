/*
 * Routes each posted object to the receivers registered for its exact runtime class, running each
 * handler inline or in its thread's coroutine scope. Registering fills two indexes: enclosing
 * class to event types, and event type to receivers; unregister walks the first index to prune the
 * second. Sticky posts keep the latest object per class, so a sticky receiver registered later
 * gets it at once. Registering an instance reflects a generated helper class found by name.
 */
package vivo.support.vrxkt.android.eventbus

import android.util.LruCache
import java.lang.reflect.Constructor
import java.util.Vector
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch
import vivo.support.vrxkt.android.utils.KResult
import vivo.support.vrxkt.android.utils.logd
import vivo.support.vrxkt.android.utils.loge

/**
 * A lightweight event-bus for Kotlin.
 */
object KEventBus {

	/**
	 * Each list holds distinct event types; an entry exists only between register and unregister.
	 */
	private val EnclosingToEventTypes by lazy { ConcurrentHashMap<Class<*>, MutableList<Class<*>>>() }

	/**
	 * Receivers are kept in registration order with no duplicate check, so registering one twice
	 * delivers twice.
	 */
	private val EventReceivers by lazy { ConcurrentHashMap<Class<*>, MutableList<EventReceiver<*>>>() }

	private data class StickyEventElement(
		val event: Any,
		val stickyLevel: Int
	)

	/**
	 * One element per class; a later postSticky replaces the earlier one.
	 */
	private val StickyEvents by lazy { ConcurrentHashMap<Class<*>, StickyEventElement>() }

	/**
	 * Holds at most 100 helper constructors, evicting the least recently used.
	 */
	private val RegisterClzConstructorCache by lazy { LruCache<Class<*>, Constructor<*>>(100) }

	@Synchronized @JvmStatic
	fun <T : Any> getStickyEvent(eventType: Class<T>): T? {
		@Suppress("UNCHECKED_CAST")
		return StickyEvents[eventType]?.event as? T
	}

	/**
	 * Keyed by class, so any instance of a registered class counts as registered.
	 */
	@Synchronized @JvmStatic
	fun isRegistered(receiverEnclosingType: Class<*>): Boolean {
		return this.EnclosingToEventTypes.containsKey(receiverEnclosingType)
	}

	@Synchronized @JvmStatic
	fun isRegistered(receiverEnclosingInstance: Any): Boolean {
		return isRegistered(receiverEnclosingInstance.javaClass)
	}

	@JvmStatic
	fun post(obj: Any) {
		// Lookup is by exact class, so a subclass instance misses receivers of its superclass;
		// with no receivers the event is only logged.
		val eventType = obj.javaClass
		val receivers = EventReceivers[eventType]
		if (receivers.isNullOrEmpty())
			logd(LOG_TAG, "No receiver found for <${eventType.simpleName}> ${eventType.isPrimitive}")
		else {
			notifyReceivers(receivers, obj)
		}
	}

	@Synchronized @JvmStatic
	@JvmOverloads
	fun postSticky(obj: Any, stickyLevel: Int = 0) {
		// Stored before delivery so sticky receivers registered afterwards still get this object.
		StickyEvents[obj.javaClass] = StickyEventElement(obj, stickyLevel)
		post(obj)
	}

	@Synchronized
	private fun notifyReceivers(receivers: List<EventReceiver<*>>, obj: Any) {
		logd(LOG_TAG, "Notify all receiver for $obj <${obj.javaClass.simpleName}> total ${receivers.size}")
		// Iterates a snapshot, since a handler on this thread re-entering register or unregister
		// would otherwise modify the list mid-loop.
		receivers.toList().forEach {
			@Suppress("UNCHECKED_CAST")
			deliverEvent(receiver = (it as EventReceiver<Any>), event1 = obj)
		}
	}

	/**
	 * Deliver event to one specific [EventReceiver].
	 */
	private fun <T : Any> deliverEvent(receiver: EventReceiver<T>, event1: Any) {
		// EMPTY_SCOPE means run on the caller's thread before returning; any other scope launches
		// a coroutine that runs later, outside the lock.
		if (receiver.thread.scope == EMPTY_SCOPE) {
			@Suppress("UNCHECKED_CAST")
			receiver.onExecute(event1 as T)
		}
		else
			receiver.thread.scope.launch {
				@Suppress("UNCHECKED_CAST")
				receiver.onExecute(event1 as T)
			}
	}

	/**
	 * Register a receiver manually.
	 *
	 * @param onThread Specify the thread event-handler in.
	 * @param sticky Whether handler will receive event even it was posted before its register.
	 */
	@JvmOverloads
	@Synchronized @JvmStatic
	fun register(receiverEnclosingType: Class<*>, onThread: EventThread = EventThread.POSTING, sticky: Boolean = false, receiver: EventReceiver<*>) {
		receiver.apply {
			enclosingType = receiverEnclosingType
			thread = onThread
			this.sticky = sticky

			// The object type makes a receiver for Int::class match post(5), whose javaClass is
			// Integer.
			val eventType = receiver.javaObjectType
			EnclosingToEventTypes[receiverEnclosingType].apply {
				if (null == this)
					EnclosingToEventTypes[receiverEnclosingType] = Vector<Class<*>>().apply { add(eventType) } // NOTE: first
				else {
					if (!contains(eventType))
						add(eventType)
				}
			}

			EventReceivers[eventType].apply {
				if (null == this)
					EventReceivers[eventType] = Vector<EventReceiver<*>>().apply { add(receiver) } // NOTE: first
				else
					this += receiver
			}
			logd(LOG_TAG, "register: ${receiver.dump()}")

			// A sticky receiver gets the stored event immediately, inline or launched per its
			// thread.
			if(receiver.sticky)
				StickyEvents[eventType]?.apply {
					@Suppress("UNCHECKED_CAST")
					deliverEvent(receiver as EventReceiver<Any>, event)
				}
		}
	}

	/**
	 * Register the subscription methods and fields.
	 *
	 * @remark It actually invokes the generated helper class `<package>.<Class>_EventBusReceiverRegister_` by reflection.
	 */
	@Synchronized @JvmStatic
	fun register(receiverEnclosingInstance: Any) {
		// Classes without a package are logged and left unregistered.
		val packageName = receiverEnclosingInstance.javaClass.getPackage()?.name ?: run {
			logd(LOG_TAG, "register failure: cannot find package name for ${receiverEnclosingInstance.javaClass.name}")
			return
		}
		// For com.a.Outer$Inner: ".Outer$Inner" becomes "_Outer_Inner", giving
		// com.a._Outer_Inner_EventBusReceiverRegister_.
		val clzName = packageName
				.plus(".")
				.plus(receiverEnclosingInstance.javaClass.name.substringAfter(packageName).replace("[\$,.]".toRegex(), "_"))
				.plus("_EventBusReceiverRegister_")

		val result = try {
			val clz = Class.forName(clzName)
			KResult.success(registerClzConstructor(clz).run {
				// The helper needs a public register method taking exactly the instance's runtime
				// class.
				val method = clz.getMethod("register", receiverEnclosingInstance.javaClass)
				// NOTE: An instance of the helper.
				val helper = newInstance()
				// Hit the `EventBusReceiverRegister` auto-generated register method to fulfill a real-register.
				method.invoke(helper, receiverEnclosingInstance)
			})
		} catch (e: Throwable) {
			// Missing classes, constructors or methods, and exceptions thrown by the helper, are
			// only logged; the caller is not told.
			KResult.failure(e)
		}
		result.exceptionOrNull()?.let {
			loge(LOG_TAG, "register failure: cannot reflect register helper <${clzName}> for ${receiverEnclosingInstance.javaClass.name}.", it)
		}
	}

	/** Cached no-arg constructor of the register helper class. */
	private fun registerClzConstructor(clz: Class<*>): Constructor<*> =
		RegisterClzConstructorCache[clz].run {
			// On a miss, fetches the public no-arg constructor and caches it; its absence throws,
			// caught in register.
			this ?: clz.getConstructor().also { RegisterClzConstructorCache.put(clz, it) }
		}

	/**
	 * Unregister all receivers registered for the class of the given instance.
	 */
	@Synchronized @JvmStatic
	fun unregister(receiverEnclosingInstance: Any) {
		val enclosingType = receiverEnclosingInstance.javaClass
		// Unregistering one instance drops the receivers of every instance of the same class.
		EnclosingToEventTypes.remove(enclosingType)?.forEach { eventType ->
			EventReceivers[eventType]?.let {
				val removed = it.removeAll { rcv -> enclosingType == rcv.enclosingType }
				logd(LOG_TAG, "unregister<${enclosingType.simpleName}>: by event type <${eventType.simpleName}> removed? $removed")
				// Emptied lists are removed, so post then logs that no receiver was found.
				if (it.isEmpty())
					EventReceivers.remove(eventType)
			}
		}
	}
}

private const val LOG_TAG = "KEventBus"
