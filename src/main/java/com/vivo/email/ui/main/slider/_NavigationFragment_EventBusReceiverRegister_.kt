/*
 * Registers four NavigationFragment handlers with EventBus, for account changes, folder changes,
 * mail-send success and unread-count loads. Each is delivered on the UI thread and tagged with the
 * fragment's hashCode string, so all four registrations of one fragment instance share a tag.
 */
package com.vivo.email.ui.main.slider

import androidx.annotation.Keep
import com.android.email.EmailNotificationController
import com.vivo.email.data.events.AccountChangedEvent
import com.vivo.email.data.events.FolderChangedEvent
import com.vivo.email.data.events.FolderUnreadCountLoadedEvent
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

/**
 * Keep stops shrinking tools from removing or renaming this class.
 */
@Keep
class _NavigationFragment_EventBusReceiverRegister_ {

    fun register(enclosing: NavigationFragment) {
        EventBus.register(enclosing::class.java, EventThread.UI, true, create(
            AccountChangedEvent::class,
            enclosing::onAccountChanged
        ).apply { tag = enclosing.hashCode().toString() } )

        EventBus.register(enclosing::class.java, EventThread.UI, true, create(
            FolderChangedEvent::class,
            enclosing::onFolderChanged
        ).apply { tag = enclosing.hashCode().toString() } )

        // The last two registrations pass false as the third argument, where the first two pass
        // true.
        EventBus.register(enclosing::class.java, EventThread.UI, false, create(
            EmailNotificationController.OnMailSendSuccessEvent::class,
            enclosing::onMailSendSuccess
        ).apply { tag = enclosing.hashCode().toString() } )

        EventBus.register(enclosing::class.java, EventThread.UI, false, create(
            FolderUnreadCountLoadedEvent::class,
            enclosing::onUnreadCountLoaded
        ).apply { tag = enclosing.hashCode().toString() } )

    }

}
