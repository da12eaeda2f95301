package com.vivo.email.lang

/**
 * Character classes used to pick index letters and avatar initials: a Han character is the
 * preferred initial, any other letter the fallback.
 */
object CharEx {
    @JvmStatic
    fun isLetter(c: Char) = Character.isLetter(c)

    @JvmStatic
    fun isAsciiLetter(c: Char) = c in 'a'..'z' || c in 'A'..'Z'

    @JvmStatic
    fun isPrimaryInitial(c: Char) = Character.UnicodeScript.of(c.code) == Character.UnicodeScript.HAN

    @JvmStatic
    fun isFallbackInitial(c: Char) = isLetter(c)

    @JvmStatic
    fun isPriority(c: Char) = isPrimaryInitial(c)

    @JvmStatic
    fun isAlternate(c: Char) = isFallbackInitial(c)
}
