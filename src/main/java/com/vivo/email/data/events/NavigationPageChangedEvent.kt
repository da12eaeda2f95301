package com.vivo.email.data.events

/**
 * The bottom navigation moved to the page at position.
 */
data class NavigationPageChangedEvent(val position: Int) : EventTarget()
