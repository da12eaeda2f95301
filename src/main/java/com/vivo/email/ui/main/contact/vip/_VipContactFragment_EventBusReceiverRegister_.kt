/*
 * Registers a VipContactFragment with the EventBus, so that SplitVisibilityChangeEvent reaches its
 * onSplitVisibilityChanged on the UI thread. The receiver is tagged with the target's hashCode.
 */
package com.vivo.email.ui.main.contact.vip

import androidx.annotation.Keep
import com.vivo.email.data.events.SplitVisibilityChangeEvent
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

@Keep
class `_VipContactFragment_EventBusReceiverRegister_` {
     fun register(target: VipContactFragment) {
        EventBus.instance.addReceiver(target::class.java, EventThread.UI, false, create(
            SplitVisibilityChangeEvent::class, target::onSplitVisibilityChanged).also { it.setTag("${target.hashCode()}") }
        )
        
    }
}
