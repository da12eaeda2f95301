/*
 * Registers a ConditionAdapter's onContactSelected method with EventBus as the receiver of
 * ContactSelectResultEvent.
 */
package com.vivo.email.ui.filter.email_rule

import androidx.annotation.Keep
import com.vivo.email.data.events.ContactSelectResultEvent
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

/**
 * 编译时自动生成的工具类，用来注册EventBus事件观察者
 */
@Keep
class _ConditionAdapter_EventBusReceiverRegister_ {
    fun register(enclosing: ConditionAdapter) {
        // The receiver is keyed by the adapter's runtime class and tagged with its hashCode
        // string. Each adapter instance gets its own tag unless two hash codes collide.
        EventBus.register(enclosing::class.java, EventThread.UI, false, create(ContactSelectResultEvent::class, enclosing::onContactSelected).apply { tag = enclosing.hashCode().toString() })
    }
}
