/*
 * Data-free event compared by identity, so no two instances are equal.
 */
package com.vivo.email.data.events

class WelcomeChooseFinishEvent : EventTarget()
