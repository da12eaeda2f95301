package com.vivo.library.eventbus

import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The app's event bus. Receivers are added by the generated
 * `<package>._<Class>_EventBusReceiverRegister_` helpers that [register] finds by reflection; each
 * receiver carries its enclosing type and the tag of the instance (its hash code), so [unregister]
 * drops only that instance's receivers. Sticky events stay for receivers registered later.
 * DEFAULT, instance and getDefault() are the same bus under the names callers use.
 */
object EventBus {
    private const val TAG = "EventBus"

    @JvmField
    val DEFAULT: EventBus = this

    val instance: EventBus get() = this

    @JvmStatic
    fun getDefault(): EventBus = this

    private class Entry(val enclosingType: Class<*>, val receiver: EventReceiver<*>)

    private val receivers = CopyOnWriteArrayList<Entry>()
    private val stickyEvents = ConcurrentHashMap<Class<*>, Any>()
    private val lastEvents = ConcurrentHashMap<Class<*>, Any>()
    private val scope = CoroutineScope(SupervisorJob())

    fun post(event: Any) {
        lastEvents[event.javaClass] = event
        for (entry in receivers) {
            if (entry.receiver.eventType.javaObjectType == event.javaClass) {
                deliver(entry.receiver, event)
            }
        }
    }

    /** Posts and keeps the event, as the current folder's readers (getStickyEvent) expect of a picked folder. */
    fun emit(event: Any) = postSticky(event)

    fun postTarget(event: Any) = post(event)

    fun postSticky(event: Any) {
        stickyEvents[event.javaClass] = event
        post(event)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getStickyEvent(eventType: Class<out T>): T? = stickyEvents[eventType] as T?

    /** The last event of this type posted, sticky or not. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getLastEvent(eventType: Class<out T>): T? = lastEvents[eventType] as T?

    fun removeStickyEvent(eventType: Class<*>) {
        stickyEvents.remove(eventType)
    }

    private fun deliver(receiver: EventReceiver<*>, event: Any) {
        @Suppress("UNCHECKED_CAST")
        val action = receiver.action as (Any) -> Unit
        if (receiver.thread == EventThread.POSTING) {
            action(event)
        } else {
            scope.launch(receiver.thread.context) { action(event) }
        }
    }

    /** Adds a receiver for instances of [enclosingType]; a sticky one gets the sticky event at once. */
    fun register(enclosingType: Class<*>, thread: EventThread, sticky: Boolean, receiver: EventReceiver<*>) {
        receiver.thread = thread
        receiver.sticky = sticky
        receivers.add(Entry(enclosingType, receiver))
        if (sticky) {
            stickyEvents[receiver.eventType.javaObjectType]?.let { deliver(receiver, it) }
        }
    }

    fun addReceiver(enclosingType: Class<*>, thread: EventThread, sticky: Boolean, receiver: EventReceiver<*>) =
        register(enclosingType, thread, sticky, receiver)

    fun registerReceiver(enclosingType: Class<*>, thread: EventThread, sticky: Boolean, receiver: EventReceiver<*>) =
        register(enclosingType, thread, sticky, receiver)

    fun subscribe(enclosingType: Class<*>, thread: EventThread, sticky: Boolean, receiver: EventReceiver<*>) =
        register(enclosingType, thread, sticky, receiver)

    /** Runs the instance's generated register helper, which adds its receivers. */
    fun register(enclosing: Any) {
        val type = enclosing.javaClass
        val packageName = type.getPackage()?.name ?: ""
        val helperName = packageName + "." +
            type.name.substringAfter("$packageName.").replace('$', '_').replace('.', '_').let { "_$it" } +
            "_EventBusReceiverRegister_"
        try {
            val helperClass = Class.forName(helperName)
            val method = helperClass.methods.first { it.name == "register" && it.parameterTypes.size == 1 }
            method.invoke(helperClass.getConstructor().newInstance(), enclosing)
        } catch (e: ClassNotFoundException) {
            Log.d(TAG, "register: no receivers in ${type.name}")
        } catch (e: Exception) {
            Log.e(TAG, "register failure for ${type.name}", e)
        }
    }

    private fun owns(entry: Entry, enclosing: Any): Boolean =
        if (entry.receiver.tag.isEmpty()) entry.enclosingType == enclosing.javaClass
        else entry.receiver.tag == enclosing.hashCode().toString()

    fun isRegistered(enclosing: Any): Boolean = receivers.any { owns(it, enclosing) }

    fun unregister(enclosing: Any) {
        receivers.removeAll { owns(it, enclosing) }
    }
}
