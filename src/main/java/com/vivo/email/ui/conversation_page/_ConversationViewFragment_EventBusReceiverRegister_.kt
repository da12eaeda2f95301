/*
 * Registers four handlers of one ConversationViewFragment with EventBus, for account changes, star
 * setting, split visibility changes and split line drags. Each handler is a method reference bound
 * to the fragment instance that is passed in.
 */
package com.vivo.email.ui.conversation_page

import androidx.annotation.Keep
import com.vivo.email.data.events.AccountChangedEvent
import com.vivo.email.data.events.SetStarEvent
import com.vivo.email.data.events.SplitDragEvent
import com.vivo.email.data.events.SplitVisibilityChangeEvent
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

/**
 * 编译时自动生成的工具类，用来注册EventBus事件观察者
 */
@Keep
class _ConversationViewFragment_EventBusReceiverRegister_ {
    fun register(enclosing: ConversationViewFragment) {
        // Each receiver is keyed by the fragment's runtime class and tagged with its hashCode as a
        // string. All four registrations for one instance therefore carry the same tag.
        EventBus.register(enclosing::class.java, EventThread.UI, false, create(AccountChangedEvent::class, enclosing::onAccountChanged).apply { tag = enclosing.hashCode().toString() })
        EventBus.register(enclosing::class.java, EventThread.UI, false, create(SetStarEvent::class, enclosing::setStarEvent).apply { tag = enclosing.hashCode().toString() })
        EventBus.register(enclosing::class.java, EventThread.UI, false, create(SplitVisibilityChangeEvent::class, enclosing::onSplitVisibilityChange).apply { tag = enclosing.hashCode().toString() })
        EventBus.register(enclosing::class.java, EventThread.UI, false, create(SplitDragEvent::class, enclosing::onSplitLineDrag).apply { tag = enclosing.hashCode().toString() })
    }
}
