/*
 * Registers a ContactGroupFragment for split visibility change events, which
 * onSplitVisibilityChanged handles on the UI thread.
 */
package com.vivo.email.ui.main.contact

import androidx.annotation.Keep
import com.vivo.email.data.events.SplitVisibilityChangeEvent
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

@Keep
class _ContactGroupFragment_EventBusReceiverRegister_ {
    fun register(enclosing: ContactGroupFragment) {
        // The receiver is keyed by the fragment's class and tagged with its hash code as text.
        EventBus.addReceiver(enclosing::class.java, EventThread.UI, false,
                create(SplitVisibilityChangeEvent::class) { enclosing.onSplitVisibilityChanged(it) }.also { it.tag = enclosing.hashCode().toString() })
    }
}
