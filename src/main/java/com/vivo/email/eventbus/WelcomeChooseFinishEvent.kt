/*
 * Concrete subclass of the generic event builder that returns itself from self().
 */
package com.vivo.email.eventbus

class WelcomeChooseFinishEvent : AbstractMessageEventBuilder<WelcomeChooseFinishEvent>() {
    override fun self(): WelcomeChooseFinishEvent {
        return this
    }
}
