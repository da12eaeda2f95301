/*
 * Top-level wrappers passing straight to android.util.Log; Java calls them as static methods of
 * Logs.
 */
@file:JvmName("Logs")

package vivo.support.vrxkt.android.utils

import android.util.Log

fun logd(tag: String, msg: String) {
    Log.d(tag, msg)
}

fun logw(tag: String, msg: String, throwable: Throwable? = null) {
    Log.w(tag, msg, throwable)
}

fun loge(tag: String, msg: String, throwable: Throwable? = null) {
    Log.e(tag, msg, throwable)
}
