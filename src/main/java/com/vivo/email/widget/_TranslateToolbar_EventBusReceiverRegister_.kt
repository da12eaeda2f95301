/*
 * Registers a UI-thread event-bus receiver that forwards each DeformerConfigChangedEvent to the
 * given TranslateToolbar's onDeformerConfigChanged, tagged with that instance's hash code string;
 * @Keep stops code shrinking from removing or renaming the class.
 */
package com.vivo.email.widget

import androidx.annotation.Keep
import com.vivo.email.data.events.DeformerConfigChangedEvent
import com.vivo.library.eventbus.EventBus
import com.vivo.library.eventbus.EventThread
import com.vivo.library.eventbus.create

@Keep
class _TranslateToolbar_EventBusReceiverRegister_ {
    fun register(enclosing: TranslateToolbar) {
        EventBus.register(enclosing.javaClass, EventThread.UI, false, create(DeformerConfigChangedEvent::class) {
            enclosing.onDeformerConfigChanged(it)
        }.apply {
            this.tag = enclosing.hashCode().toString()
        })
    }
}
