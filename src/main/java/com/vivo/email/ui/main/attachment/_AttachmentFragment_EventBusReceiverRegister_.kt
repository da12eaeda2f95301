/*
 * Subscribes an AttachmentFragment to two EventBus events, SplitVisibilityChangeEvent and
 * AttachmentActionUtil.OnAttachmentCacheMigratedEvent, delivered on the UI thread and forwarded to
 * the matching fragment handler. Both registrations are keyed by the fragment's class and tagged
 * with the same string, the fragment's hash code.
 */
package com.vivo.email.ui.main.attachment

import androidx.annotation.Keep
import com.vivo.email.data.events.SplitVisibilityChangeEvent
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

@Keep
class _AttachmentFragment_EventBusReceiverRegister_ {
    
    fun register(enclosing: AttachmentFragment) {
        val subscriberClass = enclosing.javaClass
        val threadMode = EventThread.UI
        EventBus.register(subscriberClass, threadMode, false, create(SplitVisibilityChangeEvent::class) { event ->
            enclosing.onSplitVisibilityChanged(event)
        }.apply { setTag(enclosing.hashCode().toString()) })
        EventBus.register(subscriberClass, threadMode, false, create(AttachmentActionUtil.OnAttachmentCacheMigratedEvent::class) { event ->
            enclosing.onAttachmentCacheMigrated(event)
        }.apply { setTag(enclosing.hashCode().toString()) })
    }
}
