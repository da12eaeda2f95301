/*
 * Registers an EmailRuleListFragment's onSplitVisibilityChange method with EventBus for
 * SplitVisibilityChangeEvent, delivered on EventThread.UI.
 */
package com.vivo.email.ui.filter.email_rule

import androidx.annotation.Keep
import com.vivo.email.data.events.SplitVisibilityChangeEvent
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

/**
 * 编译时自动生成的工具类，用来注册EventBus事件观察者
 */
@Keep
class _EmailRuleListFragment_EventBusReceiverRegister_ {
    fun register(enclosing: EmailRuleListFragment) {
        // enclosing::class.java is the runtime class, so a subclass instance is registered under
        // the subclass and tagged with that instance's hashCode string.
        EventBus.register(enclosing::class.java, EventThread.UI, false, create(SplitVisibilityChangeEvent::class, enclosing::onSplitVisibilityChange).apply { tag = enclosing.hashCode().toString() })
    }
}
