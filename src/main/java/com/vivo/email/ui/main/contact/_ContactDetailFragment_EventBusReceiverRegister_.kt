/*
 * Subscribes a ContactDetailFragment to four events: contact insert or update, group contact
 * changes, contact detail updates and split visibility changes. For each event it creates a
 * receiver bound to the matching fragment method and registers it on EventBus under the fragment's
 * class, with EventThread.UI and the same false flag.
 */
package com.vivo.email.ui.main.contact

import androidx.annotation.Keep
import com.vivo.email.data.events.ContactUpdateInsertEvent
import com.vivo.email.data.events.SplitVisibilityChangeEvent
import com.vivo.email.ui.main.contact.v2.ContactDetailUpdateMessage
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

/**
 * The androidx Keep annotation keeps this class and its name intact when the code is shrunk.
 */
@Keep
class _ContactDetailFragment_EventBusReceiverRegister_ {
    // Each receiver is tagged with the fragment's hash code
    fun register(enclosing: ContactDetailFragment) = run<Unit> {
        // Each block follows one pattern, so a new event needs only a copied block with its event
        // class and handler changed.
        run {
            EventBus.register(enclosing.javaClass, EventThread.UI, false,
                    create(ContactUpdateInsertEvent::class, enclosing::onContactUpdateInsert)
                            .also { it.setTag(enclosing.hashCode().toString()) })
        }
        run {
            EventBus.register(enclosing.javaClass, EventThread.UI, false,
                    create(AppendAndEditContactPresenterImpl.OnGroupContactChangedEvent::class, enclosing::onGroupContactChanged)
                            .also { it.setTag(enclosing.hashCode().toString()) })
        }
        run {
            EventBus.register(enclosing.javaClass, EventThread.UI, false,
                    create(ContactDetailUpdateMessage::class, enclosing::onContactDetailUpdate)
                            .also { it.setTag(enclosing.hashCode().toString()) })
        }
        run {
            EventBus.register(enclosing.javaClass, EventThread.UI, false,
                    create(SplitVisibilityChangeEvent::class, enclosing::onSplitVisibilityChanged)
                            .also { it.setTag(enclosing.hashCode().toString()) })
        }
    }
}
