/*
 * Registers one BlackListFragment method with EventBus so that it receives
 * SplitVisibilityChangeEvent on EventThread.UI.
 */
package com.vivo.email.ui.filter.black_list

import androidx.annotation.Keep
import com.vivo.email.data.events.SplitVisibilityChangeEvent
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

/**
 * 编译时自动生成的工具类，用来注册EventBus事件观察者
 */
@Keep
class _BlackListFragment_EventBusReceiverRegister_ {
    fun register(enclosing: BlackListFragment) {
        // The tag is the fragment's hashCode as a string, which ties this receiver to the instance
        // passed in.
        EventBus.register(enclosing::class.java, EventThread.UI, false, create(SplitVisibilityChangeEvent::class, enclosing::onSplitVisibilityChanged).apply { tag = enclosing.hashCode().toString() })
    }
}
