/*
 * Subscribes an AttachmentListFragment to split visibility changes and to the attachment cache
 * migration event. For each event it creates a receiver bound to the matching fragment method and
 * registers it on EventBus under the fragment's class with EventThread.UI.
 */
package com.vivo.email.ui.main.attachment.v2

import androidx.annotation.Keep
import com.vivo.email.data.events.SplitVisibilityChangeEvent
import com.vivo.email.ui.main.attachment.AttachmentActionUtil
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

/**
 * The androidx Keep annotation keeps this class and its name intact when the code is shrunk.
 */
@Keep
class _AttachmentListFragment_EventBusReceiverRegister_ {
    // Each receiver is tagged with the fragment's hash code
    fun register(enclosing: AttachmentListFragment) = run<Unit> {
        run {
            EventBus.register(enclosing.javaClass, EventThread.UI, false,
                    create(SplitVisibilityChangeEvent::class, enclosing::onSplitVisibilityChanged)
                            .also { it.setTag(enclosing.hashCode().toString()) })
        }
        run {
            EventBus.register(enclosing.javaClass, EventThread.UI, false,
                    create(AttachmentActionUtil.OnAttachmentCacheMigratedEvent::class, enclosing::onAttachmentCacheMigrated)
                            .also { it.setTag(enclosing.hashCode().toString()) })
        }
    }
}
