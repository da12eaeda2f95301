/*
 * Drawer open or close request with an optional callback, compared by value on both fields; it is
 * not an EventTarget.
 */
package com.vivo.email.data.events

class ToggleDrawerMenuEvent(private val toggleToOpen: Boolean,
                            private val callback: (() -> Unit)?) {
    fun getCallback(): (() -> Unit)? {
        return callback
    }

    fun isToggleToOpen(): Boolean {
        return toggleToOpen
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToggleDrawerMenuEvent) return false
        if (toggleToOpen != other.toggleToOpen) return false
        // Lambdas compare by identity, so two events built with separately created but identical
        // lambdas are unequal.
        if (callback != other.callback) return false
        return true
    }

    override fun hashCode(): Int {
        var result = if (toggleToOpen) 1 else 0
        // A null callback contributes 0; for example, open with no callback hashes to 31*1+0 = 31.
        result = 31 * result + (callback?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ToggleDrawerMenuEvent(toggleToOpen=$toggleToOpen, callback=$callback)"
    }


}
