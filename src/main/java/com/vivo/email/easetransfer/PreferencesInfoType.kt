/*
 * Enumerates two preference value kinds: boolean and string.
 */
package com.vivo.email.easetransfer

enum class PreferencesInfoType() {
    BOOLEAN,
    STRING
}
