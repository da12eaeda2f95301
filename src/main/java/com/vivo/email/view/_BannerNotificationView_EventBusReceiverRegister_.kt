/*
 * Connects a BannerNotificationView to EventBus with two receivers, each tagged with the view's
 * hash code. Account state changes are delivered on the UI thread, and account changes on the
 * posting thread.
 */
package com.vivo.email.view

import androidx.annotation.Keep
import com.vivo.email.data.events.AccountChangedEvent
import com.vivo.email.data.events.AccountStateChangeEvent
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

/**
 * Registers the event receivers of com.vivo.email.view.BannerNotificationView
 */
@Keep
class _BannerNotificationView_EventBusReceiverRegister_ {
    fun register(enclosing: BannerNotificationView) {
        EventBus.addReceiver(enclosing.javaClass,
                EventThread.UI,
                false,
                create(AccountStateChangeEvent::class) {
                    enclosing.onAccountStateChanged(it)
                }.apply {
                    tag = enclosing.hashCode().toString()
                })
        // This receiver is keyed by BannerNotificationView itself, while the first one uses the
        // runtime class; the two differ when a subclass instance is registered.
        EventBus.addReceiver(BannerNotificationView::class.java,
                EventThread.POSTING,
                true,
                create(AccountChangedEvent::class) {
                    enclosing.onAccountChanged(it)
                }.apply {
                    tag = enclosing.hashCode().toString()
                })
    }
}
