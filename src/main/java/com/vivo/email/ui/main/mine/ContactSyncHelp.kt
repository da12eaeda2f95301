package com.vivo.email.ui.main.mine

import android.os.Handler
import android.os.Looper

/**
 * Keeps the contact screens in step: when the contacts table changes (a sync on the mine tab, or an
 * edit in the detail screen), every registered screen reloads its contacts on the main thread.
 */
object ContactSyncHelp {

    interface ISyncContactListener {
        fun onContactSyncChanged() {}
    }

    private val listeners = LinkedHashSet<ISyncContactListener>()
    private val handler = Handler(Looper.getMainLooper())

    @Synchronized
    fun addListener(listener: ISyncContactListener) {
        listeners.add(listener)
    }

    @Synchronized
    fun removeListener(listener: ISyncContactListener) {
        listeners.remove(listener)
    }

    fun register(listener: ISyncContactListener) = addListener(listener)

    fun unregister(listener: ISyncContactListener) = removeListener(listener)

    /** The mine tab asks for fresh contacts each time it is shown. */
    fun sync() = notifySyncChanged()

    fun notifySyncChanged() {
        val copy = synchronized(this) { listeners.toList() }
        handler.post { copy.forEach { it.onContactSyncChanged() } }
    }
}
