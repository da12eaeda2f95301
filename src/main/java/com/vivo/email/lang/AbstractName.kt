/*
 * Picks the first priority char of a name, else the first alternate char, digit or any char, else
 * a space.
 */
package com.vivo.email.lang

abstract class AbstractName(private val value: String?) {

    fun leadingChar() = value?.firstOrNull { CharEx.isPriority(it) }
            ?: value?.firstOrNull { CharEx.isAlternate(it) }
            ?: value?.firstOrNull { it.isDigit() }
            ?: value?.firstOrNull()
            ?: ' '
}
