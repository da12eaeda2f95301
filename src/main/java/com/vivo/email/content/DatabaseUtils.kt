/*
 * Asks the resolver-side count helper for the number of rows at the account provider URI.
 */
package com.vivo.email.content

import android.content.ContentResolver
import android.net.Uri

fun ContentResolver.queryAccountCount(): Int {
    val uri = Uri.parse("content://com.vivo.email.provider/account")
    return count(uri)
}

/**
 * The JVM name is changed because this static wrapper and the extension above would otherwise
 * share one Java signature.
 */
@JvmName("queryAccountCountWith")
fun queryAccountCount(resolver: ContentResolver) = resolver.queryAccountCount()
