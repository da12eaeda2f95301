package com.vivo.email.ui.main.contact

import androidx.annotation.Keep
import com.vivo.email.data.events.ContactUpdateInsertEvent
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

@Keep
class _ContactFragmentPresenterImpl_EventBusReceiverRegister_ {
    fun register(enclosing: ContactFragmentPresenterImpl) {
        // Runs on the background thread, so onContactUpdateInsert must not touch views; the tag is the
        // presenter's hash code as text.
        EventBus.addReceiver(enclosing::class.java, EventThread.BACKGROUND, false,
                create(ContactUpdateInsertEvent::class) { enclosing.onContactUpdateInsert(it) }.also { it.tag = enclosing.hashCode().toString() })

    }
}
