/*
 * Subscribes an AttachmentFilterListFragment's onSplitVisibilityChanged to
 * SplitVisibilityChangeEvent on the EventBus, delivered on the UI thread.
 */
package com.vivo.email.ui.main.attachment.v2

import androidx.annotation.Keep
import com.vivo.email.data.events.SplitVisibilityChangeEvent
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

@Keep
class _AttachmentFilterListFragment_EventBusReceiverRegister_ {
    fun register(enclosing: AttachmentFilterListFragment) {
        EventBus.register(
            enclosing::class.java,
            EventThread.UI,
            false,
            create(SplitVisibilityChangeEvent::class, enclosing::onSplitVisibilityChanged).apply {
                // Tags the subscriber with the enclosing instance's hash code as a decimal string,
                // one tag per instance.
                setTag(enclosing.hashCode().toString())
            }
        )
    }
}
