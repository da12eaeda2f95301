/*
 * Subscribes AccountFragment to SplitVisibilityChangeEvent on the UI thread, passing each event to
 * onSplitVisibilityChanged and tagging the receiver with the fragment's hash code string.
 */
package com.vivo.email.ui.main.home

import androidx.annotation.Keep
import com.vivo.email.data.events.SplitVisibilityChangeEvent
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

@Keep
internal class _AccountFragment_EventBusReceiverRegister_ {
  fun register(enclosing: AccountFragment) {
    EventBus.register(enclosing.javaClass,EventThread.UI,false, create(SplitVisibilityChangeEvent::class){enclosing.onSplitVisibilityChanged(it)}.apply { setTag(enclosing.hashCode().toString()) })
  }
}
