/*
 * Small Uri helpers: add an app version query parameter, treat null and Uri.EMPTY alike, and
 * lowercase a scheme.
 */
@file:JvmName("Uris")

package com.vivo.email.content

import android.content.Context
import android.net.Uri
import java.util.Locale

fun appendAppVersion(context: Context, uri: Uri): Uri {
    return uri.buildUpon()
        .appendQueryParameter("appVersion", context.appVersionCode.toString())
        .build()
}

fun Uri?.isNullOrEmpty(): Boolean {
    return this == null || this == Uri.EMPTY
}

fun Uri?.orEmpty(): Uri {
    return this ?: Uri.EMPTY
}

fun String?.parseOrEmpty(): Uri {
    return if (isNullOrBlank()) Uri.EMPTY else Uri.parse(this)
}

fun Uri.normalizeScheme(): Uri {
    val originScheme = this.scheme ?: return this
    val lowerScheme = originScheme.lowercase(Locale.US)
    return if (lowerScheme == originScheme) this
    else this.buildUpon().scheme(lowerScheme).build()
}
