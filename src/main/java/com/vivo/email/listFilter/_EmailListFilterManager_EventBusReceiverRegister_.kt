/*
 * Registers EmailListFilterManager's event handlers with EventBus: onFolderChanged receives
 * FolderChangedEvent on the UI thread, and onAccountChanged receives AccountChangedEvent on the
 * posting thread.
 */
package com.vivo.email.listFilter

import androidx.annotation.Keep
import com.vivo.email.data.events.AccountChangedEvent
import com.vivo.email.data.events.FolderChangedEvent
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

@Keep
class _EmailListFilterManager_EventBusReceiverRegister_ {
    fun register(enclosing: EmailListFilterManager) {
        EventBus.registerReceiver(
                enclosing.javaClass, EventThread.UI, true,
                create(FolderChangedEvent::class, enclosing::onFolderChanged).apply {
                    // Both receivers are tagged with the manager instance's hash code, which ties
                    // them to that instance.
                    this.tag = enclosing.hashCode().toString()
                })
        EventBus.registerReceiver(
                EmailListFilterManager::class.java, EventThread.POSTING, true,
                create(AccountChangedEvent::class, enclosing::onAccountChanged).apply {
                    this.tag = enclosing.hashCode().toString()
                })
    }
}
