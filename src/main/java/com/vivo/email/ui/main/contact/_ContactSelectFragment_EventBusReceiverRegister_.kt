/*
 * Registers a ContactSelectFragment for contact selection results and split visibility changes,
 * both handled on the UI thread.
 */
package com.vivo.email.ui.main.contact

import androidx.annotation.Keep
import com.vivo.email.data.events.ContactSelectResultEvent
import com.vivo.email.data.events.SplitVisibilityChangeEvent
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

@Keep
class _ContactSelectFragment_EventBusReceiverRegister_ {
    fun register(enclosing: ContactSelectFragment) {
        // Both receivers are keyed by the fragment's class and use its hash code as text for a
        // tag.
        EventBus.addReceiver(enclosing::class.java, EventThread.UI, false,
                create(ContactSelectResultEvent::class) { enclosing.onContactSelectResultEvent(it) }.also { it.tag = enclosing.hashCode().toString() })
        // Here split visibility goes to onSplitVisibilityChangeEvent, while the other contact
        // fragments use a handler named onSplitVisibilityChanged.
        EventBus.addReceiver(enclosing::class.java, EventThread.UI, false,
                create(SplitVisibilityChangeEvent::class) { enclosing.onSplitVisibilityChangeEvent(it) }.also { it.tag = enclosing.hashCode().toString() })
    }
}
