/*
 * Star state event with value equality on its one flag; it is not an EventTarget, so it has no
 * receiver filters.
 */
package com.vivo.email.data.events

class SetStarEvent(private val currentStar: Boolean) {
    fun isCurrentStar(): Boolean {
        return currentStar
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetStarEvent) return false

        if (currentStar != other.currentStar) return false

        return true
    }

    override fun hashCode(): Int {
        // Hash is 1 when starred and 0 otherwise, consistent with equals.
        return if (currentStar) 1 else 0
    }

    override fun toString(): String {
        return "SetStarEvent(currentStar=$currentStar)"
    }


}
