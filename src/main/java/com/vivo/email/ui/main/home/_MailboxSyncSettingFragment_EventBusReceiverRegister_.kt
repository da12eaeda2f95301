package com.vivo.email.ui.main.home

import androidx.annotation.Keep
import com.vivo.email.data.events.SyncStatusChangedEvent
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

@Keep
internal class _MailboxSyncSettingFragment_EventBusReceiverRegister_ {
  fun register(enclosing: MailboxSyncSettingFragment) {
    // Registers a UI-thread receiver for the switch state a folder's sync status screen posts on
    // leaving, tagged with the instance's hash code.
    EventBus.register(enclosing.javaClass,EventThread.UI,false, create(SyncStatusChangedEvent::class){enclosing.onSyncStatusChanged(it)}.apply { setTag(enclosing.hashCode().toString()) })
  }
}
