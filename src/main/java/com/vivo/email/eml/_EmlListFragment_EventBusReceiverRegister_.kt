/*
 * Subscribes an EmlListFragment to SplitVisibilityChangeEvent, so that its onSplitVisibilityChange
 * runs on the UI thread.
 */
package com.vivo.email.eml

import androidx.annotation.Keep
import com.vivo.email.data.events.SplitVisibilityChangeEvent
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

@Keep
class _EmlListFragment_EventBusReceiverRegister_ {
    fun register(enclosing: EmlListFragment) {
        EventBus.addReceiver(
            enclosing::class.java,
            EventThread.UI,
            false, create(SplitVisibilityChangeEvent::class, enclosing::onSplitVisibilityChange)
                .also { it.tag = enclosing.hashCode().toString() },
        )
    }
}
