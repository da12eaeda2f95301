/*
 * Subscribes a WelcomeChoose instance to two events, both delivered on the UI thread: deformer
 * configuration changes go to onDeformerConfigChanged, and WelcomeChooseFinishEvent goes to
 * onLoginSuccessful.
 */
package com.vivo.email.ui.login

import androidx.annotation.Keep
import com.vivo.email.data.events.DeformerConfigChangedEvent
import com.vivo.email.data.events.WelcomeChooseFinishEvent
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

@Keep
class _WelcomeChoose_EventBusReceiverRegister_ {

    fun register(enclosing: WelcomeChoose) {
        val receiver = create(DeformerConfigChangedEvent::class, enclosing::onDeformerConfigChanged)
        receiver.tag = enclosing.hashCode().toString()
        EventBus.register(enclosing::class.java, EventThread.UI, false, receiver)
        val finishReceiver = create(WelcomeChooseFinishEvent::class, enclosing::onLoginSuccessful)
        // Both receivers carry the same tag, the instance's hash code, so they are grouped under
        // one instance.
        finishReceiver.tag = enclosing.hashCode().toString()
        EventBus.register(enclosing::class.java, EventThread.UI, false, finishReceiver)
    }

}
