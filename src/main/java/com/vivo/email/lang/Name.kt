/*
 * Wraps a nullable string; trimmed is leadingChar() as a trimmed string.
 */
package com.vivo.email.lang

data class Name(val source: String?) : AbstractName(source) {
    companion object {
        @JvmStatic
        fun of(source: String?) = Name(source)
    }

    val trimmed get() = leadingChar().toString().trim()
}
