/*
 * Subscribes an AccountSetupBasic instance to NtesLoginActivity.NtesLoginEvent, with delivery on
 * the UI thread to its onLogin method.
 */
package com.vivo.email.ui.login

import androidx.annotation.Keep
import com.vivo.email.xm.NtesLoginActivity
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

@Keep
class _AccountSetupBasic_EventBusReceiverRegister_ {

    fun register(enclosing: AccountSetupBasic) {
        val receiver = create(NtesLoginActivity.NtesLoginEvent::class, enclosing::onLogin)
        // The receiver is tagged with the instance's hash code.
        receiver.tag = enclosing.hashCode().toString()
        EventBus.register(enclosing::class.java, EventThread.UI, true, receiver)
    }

}
