/*
 * Subscribes a ConversationListFragment to ten event types on the EventBus, binding each event
 * class to one of the fragment's handler methods. Every subscription is keyed by the fragment's
 * class, delivered on EventThread.UI and tagged with the instance's hashCode as a string, so all
 * ten entries of one instance share one tag.
 */
package com.vivo.email.ui.conversation_list

import androidx.annotation.Keep
import com.android.email.EmailNotificationController
import com.vivo.email.data.events.AccountStateChangeEvent
import com.vivo.email.data.events.ConversationViewPageSelectEvent
import com.vivo.email.data.events.DeformerConfigChangedEvent
import com.vivo.email.data.events.DeleteEmailEvent
import com.vivo.email.data.events.DigestLinesNumChangeEvent
import com.vivo.email.data.events.FolderChangedEvent
import com.vivo.email.data.events.NavigationPageChangedEvent
import com.vivo.email.data.events.SplitDragEvent
import com.vivo.email.data.events.SplitVisibilityChangeEvent
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

/**
 * Keep tells code shrinkers to leave this class and its members in place under their names.
 */
@Keep
class _ConversationListFragment_EventBusReceiverRegister_ {

  /**
   * Makes ten EventBus.register calls in turn and returns nothing; calling it twice for the same
   * fragment repeats every call with the same tag.
   */
  fun register(enclosing: ConversationListFragment) {
    // Only this FolderChangedEvent subscription passes true as the third argument; the other nine
    // pass false.
    EventBus.register(
        enclosing.javaClass,
        EventThread.UI,
        true,
        create(FolderChangedEvent::class, enclosing::onFolderChanged).apply { tag = enclosing.hashCode().toString() })
    // Each tag comes from enclosing.hashCode(); a hash of 12345 gives the tag "12345" here and on
    // every other subscription of that instance.
    EventBus.register(
        enclosing.javaClass,
        EventThread.UI,
        false,
        create(ConversationViewPageSelectEvent::class, enclosing::onConversationViewPageSelected).apply { tag = enclosing.hashCode().toString() })
    EventBus.register(
        enclosing.javaClass,
        EventThread.UI,
        false,
        create(NavigationPageChangedEvent::class, enclosing::onNavigationPageChanged).apply { tag = enclosing.hashCode().toString() })
    EventBus.register(
        enclosing.javaClass,
        EventThread.UI,
        false,
        create(DeleteEmailEvent::class, enclosing::onDeleteEmail).apply { tag = enclosing.hashCode().toString() })
    EventBus.register(
        enclosing.javaClass,
        EventThread.UI,
        false,
        create(DigestLinesNumChangeEvent::class, enclosing::onChangeDigestLinesNum).apply { tag = enclosing.hashCode().toString() })
    EventBus.register(
        enclosing.javaClass,
        EventThread.UI,
        false,
        create(SplitVisibilityChangeEvent::class, enclosing::onSplitVisibilityChange).apply { tag = enclosing.hashCode().toString() })
    EventBus.register(
        enclosing.javaClass,
        EventThread.UI,
        false,
        create(DeformerConfigChangedEvent::class, enclosing::onDeformerConfigChanged).apply { tag = enclosing.hashCode().toString() })
    EventBus.register(
        enclosing.javaClass,
        EventThread.UI,
        false,
        create(AccountStateChangeEvent::class, enclosing::onAccountStateChange).apply { tag = enclosing.hashCode().toString() })
    // OnMailSendSuccessEvent is nested in EmailNotificationController, yet it is routed to its
    // handler just like the top-level event classes.
    EventBus.register(
        enclosing.javaClass,
        EventThread.UI,
        false,
        create(EmailNotificationController.OnMailSendSuccessEvent::class, enclosing::onMailSendSuccess).apply { tag = enclosing.hashCode().toString() })
    // Handler names do not always match event names, as onSplitLineDrag for SplitDragEvent shows,
    // so renaming a handler means updating its reference here.
    EventBus.register(
        enclosing.javaClass,
        EventThread.UI,
        false,
        create(SplitDragEvent::class, enclosing::onSplitLineDrag).apply { tag = enclosing.hashCode().toString() })
  }
}
