/*
 * Pairs one preference key with a value of any type.
 */
package com.vivo.email.easetransfer

data class PreferencesInfo(val key: String, val value: Any)
