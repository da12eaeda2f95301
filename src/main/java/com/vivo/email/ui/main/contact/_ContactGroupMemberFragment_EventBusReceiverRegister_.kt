/*
 * Registers a ContactGroupMemberFragment for the group contact changed event nested in
 * AppendAndEditContactPresenterImpl, which is delivered on the UI thread.
 */
package com.vivo.email.ui.main.contact

import androidx.annotation.Keep
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

@Keep
class _ContactGroupMemberFragment_EventBusReceiverRegister_ {
    fun register(enclosing: ContactGroupMemberFragment) {
        // The hash code tag ties the receiver to this fragment instance as well as to its class.
        EventBus.addReceiver(enclosing::class.java, EventThread.UI, false,
                create(AppendAndEditContactPresenterImpl.OnGroupContactChangedEvent::class) { enclosing.onGroupContactChanged(it) }.also { it.tag = enclosing.hashCode().toString() })
    }
}
