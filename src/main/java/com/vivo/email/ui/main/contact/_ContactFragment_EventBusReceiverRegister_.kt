/*
 * Registers a ContactFragment instance for three event types: contact update or insert, deformer
 * config changes and split visibility changes. Each event goes to its own handler on the UI
 * thread, and each receiver is keyed by the fragment's class.
 */
package com.vivo.email.ui.main.contact

import androidx.annotation.Keep
import com.vivo.email.data.events.ContactUpdateInsertEvent
import com.vivo.email.data.events.DeformerConfigChangedEvent
import com.vivo.email.data.events.SplitVisibilityChangeEvent
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

@Keep
class _ContactFragment_EventBusReceiverRegister_ {
    fun register(enclosing: ContactFragment) {
        // All three receivers get the same tag, the fragment's hash code as text, so they share
        // one per-instance identifier.
        EventBus.addReceiver(enclosing::class.java, EventThread.UI, false,
                create(ContactUpdateInsertEvent::class) { enclosing.onContactUpdateInsert(it) }.also { it.tag = enclosing.hashCode().toString() })
        EventBus.addReceiver(enclosing::class.java, EventThread.UI, false,
                create(DeformerConfigChangedEvent::class) { enclosing.onDeformerConfigChanged(it) }.also { it.tag = enclosing.hashCode().toString() })
        EventBus.addReceiver(enclosing::class.java, EventThread.UI, false,
                create(SplitVisibilityChangeEvent::class) { enclosing.onSplitVisibilityChanged(it) }.also { it.tag = enclosing.hashCode().toString() })
    }
}
