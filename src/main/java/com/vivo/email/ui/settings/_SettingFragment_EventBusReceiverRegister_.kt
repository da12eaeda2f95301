/*
 * Subscribes a SettingFragment's onSplitVisibilityChange to SplitVisibilityChangeEvent through
 * EventBus on the UI thread. The subscription is tagged with the fragment's hashCode as a decimal
 * string.
 */
package com.vivo.email.ui.settings

import androidx.annotation.Keep
import com.vivo.email.data.events.SplitVisibilityChangeEvent
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

@Keep
class _SettingFragment_EventBusReceiverRegister_ {
    fun register(enclosing: SettingFragment) {
        EventBus.register(enclosing.javaClass, EventThread.UI, false, create(SplitVisibilityChangeEvent::class, enclosing::onSplitVisibilityChange).apply {
            tag = enclosing.hashCode().toString()
        })
    }
}
