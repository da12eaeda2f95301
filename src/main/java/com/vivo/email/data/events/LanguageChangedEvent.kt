/*
 * Event carrying the current language string, filterable by receiver class through EventTarget.
 */
package com.vivo.email.data.events

data class LanguageChangedEvent(val currentLanguage: String) : EventTarget()
