/*
 * Joins a Locale's language and country with a hyphen, e.g. "zh-CN".
 */
@file:JvmName("LocaleEx")

package com.vivo.email.app

import java.util.Locale

fun Locale.toLanguageCountry(): String {
    return language + "-" + country
}
