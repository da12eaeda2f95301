/*
 * Subscribes a ConversationViewContainerFragment's handler methods to five event types on
 * EventBus. Each subscription routes one event class to one fragment method, uses the fragment
 * class as target and carries the fragment's hash code as a string tag, so all five share one tag
 * per fragment instance. All handlers are subscribed on EventThread.UI except the
 * mail-send-success one, which uses EventThread.POSTING. @Keep stops code shrinking from removing
 * or renaming the class.
 */
package com.vivo.email.ui.conversation_page

import androidx.annotation.Keep
import com.android.email.EmailNotificationController
import com.vivo.email.data.events.AccountChangedEvent
import com.vivo.email.data.events.DismissLazyLoadProgressEvent
import com.vivo.email.data.events.FolderChangedEvent
import com.vivo.email.data.events.ViewPagerScrollEvent
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

@Keep
class _ConversationViewContainerFragment_EventBusReceiverRegister_ {
    fun register(enclosing: ConversationViewContainerFragment) {
        val temp_eventBus = EventBus
        // enclosing.javaClass here may be a subclass, whereas the later subscriptions name
        // ConversationViewContainerFragment directly.
        var target = enclosing.javaClass
        var subscribeOnThread = EventThread.UI
        val event: ConversationViewContainerFragment = enclosing
        temp_eventBus.subscribe(target, subscribeOnThread, false, (create(FolderChangedEvent::class) { event.onFolderChanged(it) }).apply{tag = enclosing.hashCode().toString()})


        target = ConversationViewContainerFragment::class.java
        subscribeOnThread = EventThread.UI
        val event_1: ConversationViewContainerFragment = enclosing
        temp_eventBus.subscribe(target, subscribeOnThread, false, (create(AccountChangedEvent::class) { event_1.onAccountChanged(it) }).apply{tag = enclosing.hashCode().toString()})


        target = ConversationViewContainerFragment::class.java
        // Unlike the other subscriptions, this one does not request EventThread.UI.
        subscribeOnThread = EventThread.POSTING
        val event_2: ConversationViewContainerFragment = enclosing
        temp_eventBus.subscribe(target, subscribeOnThread, false, (create(EmailNotificationController.OnMailSendSuccessEvent::class) { event_2.onMailSendSuccess(it) }).apply{tag = enclosing.hashCode().toString()})

        target = ConversationViewContainerFragment::class.java
        subscribeOnThread = EventThread.UI
        val event_3: ConversationViewContainerFragment = enclosing
        temp_eventBus.subscribe(target, subscribeOnThread, false, (create(DismissLazyLoadProgressEvent::class) { event_3.onDismissLazyLoad(it) }).apply{tag = enclosing.hashCode().toString()})

        target = ConversationViewContainerFragment::class.java
        subscribeOnThread = EventThread.UI
        val event_4: ConversationViewContainerFragment = enclosing
        temp_eventBus.subscribe(target, subscribeOnThread, false, (create(ViewPagerScrollEvent::class) { event_4.onViewPagerScroll(it) }).apply{tag = enclosing.hashCode().toString()})
    }
}
