/*
 * Top-level debug logging helper that forwards to LogUtils; Java callers reach it through the
 * EmailLog class.
 */
@file:JvmName("EmailLog")

package com.vivo.email

import com.android.mail.utils.LogUtils

inline fun debug(tag: String = LogUtils.TAG, msg: String, vararg args: Any?) {
    // The spread operator passes each vararg separately instead of as one array argument.
    LogUtils.d(tag, msg, *args)
}
