/*
 * Helpers that map null or blank input to Uri.EMPTY, lowercase a scheme, and tag a Uri with the
 * app version. JvmName exposes them to Java as Uris.
 */
@file:JvmName("Uris")

package com.vivo.email.utils

import android.content.Context
import android.net.Uri
import com.vivo.email.app.versionCode
import java.util.Locale

fun isEmpty(uri: Uri?): Boolean {
    return uri === null || uri == Uri.EMPTY
}

fun orEmpty(uri: Uri?): Uri {
    return uri ?: Uri.EMPTY
}

fun parseOrEmpty(src: String?): Uri {
    // Blank input such as "  " yields Uri.EMPTY instead of a parsed Uri.
    return src?.takeIf { it.isNotBlank() }?.let { Uri.parse(src) } ?: Uri.EMPTY
}

fun Uri.toNormalized(): Uri {
    var uri = this
    val scheme = this.scheme
    if (scheme != null) {
        val newScheme = scheme.lowercase(Locale.US)
        if (newScheme != scheme) {
            uri = this.buildUpon().scheme(newScheme).build()
        }
    }
    return uri
}

fun appendAppVersion(context: Context, uri: Uri): Uri {
    return uri.buildUpon().appendQueryParameter("appVersion", context.versionCode().toString()).build()
}
