/*
 * Holds a list of key/value preference entries as one value.
 */
package com.vivo.email.easetransfer

data class Preferences(val list: List<PreferencesInfo>)
