/*
 * Returns the JVM's default locale for formatting numbers and dates.
 */
package com.vivo.email.util

import java.util.Locale

object AppCompatUtil {
    @JvmStatic
    fun getFormatLocale(): Locale {
        return Locale.getDefault(Locale.Category.FORMAT)
    }
}
