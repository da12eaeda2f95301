/*
 * Split visibility event with value equality on its one flag; it is not an EventTarget, so it has
 * no include or exclude filters.
 */
package com.vivo.email.data.events

class SplitVisibilityChangeEvent(private val visible: Boolean) {
    fun isVisible(): Boolean {
        return visible
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SplitVisibilityChangeEvent) return false
        if (visible != other.visible) return false
        return true
    }

    override fun hashCode(): Int {
        // True hashes to 1 and false to 0, so equal events share a hash.
        return if (visible) 1 else 0
    }

    override fun toString(): String {
        return "SplitVisibilityChangeEvent(visibiliy=$visible)"
    }

}
