/*
 * Wires GuidingAuthCodeActivity to the event bus: register adds a UI-thread receiver that hands
 * each GuidingBtnSMS event to the activity's onReceiveGuidingBtnSMS.
 */
package com.vivo.email.activity

import androidx.annotation.Keep
import com.vivo.email.viewModels.GuidingAuthTranScriptViewModel
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

@Keep
class _GuidingAuthCodeActivity_EventBusReceiverRegister_ {
    fun register(enclosing: GuidingAuthCodeActivity) {
        EventBus.addReceiver(enclosing.javaClass, EventThread.UI, false,
                create(GuidingAuthTranScriptViewModel.GuidingBtnSMS::class) {
                    enclosing.onReceiveGuidingBtnSMS(it)
                }.apply {
                    // Tags the receiver with this instance's hash code, while addReceiver keys it
                    // by the activity's class.
                    tag = enclosing.hashCode().toString()
                })
    }
}
