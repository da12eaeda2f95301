/*
 * Top-level access to the application instance, its context and package name.
 */
package com.vivo.email.libs

import android.content.Context
import com.android.email.EmailApplication
import java.lang.ref.WeakReference

val application: EmailApplication
    get() = EmailApplication.instance

/**
 * If reading the package name throws, the fixed package name is returned instead.
 */
val appPackageName: String
    get() = runCatching { application.packageName }
        .getOrDefault("com.vivo.email")

/**
 * Wraps the receiver in a WeakReference.
 */
fun <T> T.weakRef(): WeakReference<T> {
    return WeakReference(this)
}

val appContext: Context
    get() = application.applicationContext

fun contextOf(): Context = appContext
