/*
 * Event carrying a drag position; the empty companion object allows companion extension functions.
 */
package com.vivo.email.data.events

class SplitDragEvent(val position: Int) : EventTarget() {
    companion object
}
