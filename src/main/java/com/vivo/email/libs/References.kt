package com.vivo.email.libs

import com.android.email.EmailApplication
import java.lang.ref.WeakReference

val application: EmailApplication
    get() = EmailApplication.getInstance()

val appPackageName: String
    get() = runCatching { application.packageName }
        .getOrDefault("com.vivo.email")

fun <T> T.weakRef(): WeakReference<T> {
    return WeakReference(this)
}
