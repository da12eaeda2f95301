package com.vivo.email.ui.main

import androidx.annotation.Keep
import com.vivo.email.data.events.AccountChangedEvent
import com.vivo.email.data.events.DisplayDensityChangeEvent
import com.vivo.email.data.events.ToggleDrawerMenuEvent
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

@Keep
class _MainFragment_EventBusReceiverRegister_ {

    fun register(enclosing: MainFragment) {
        // The drawer toggle is delivered on the posting thread, so onToggleDrawerMenu may run off
        // the UI thread.
        val drawerReceiver = create(ToggleDrawerMenuEvent::class, enclosing::onToggleDrawerMenu)
        drawerReceiver.tag = enclosing.hashCode().toString()
        // Registering with the runtime class ties all three receivers to this MainFragment type.
        EventBus.register(enclosing::class.java, EventThread.POSTING, false, drawerReceiver)
        // Account changes and density changes are delivered on the UI thread. All three receivers
        // share the instance's hash-code tag.
        val accountReceiver = create(AccountChangedEvent::class, enclosing::onAccountChanged)
        accountReceiver.tag = enclosing.hashCode().toString()
        EventBus.register(enclosing::class.java, EventThread.UI, false, accountReceiver)
        val densityReceiver = create(DisplayDensityChangeEvent::class, enclosing::onDisplayDensityChanged)
        densityReceiver.tag = enclosing.hashCode().toString()
        EventBus.register(enclosing::class.java, EventThread.UI, false, densityReceiver)
    }

}
