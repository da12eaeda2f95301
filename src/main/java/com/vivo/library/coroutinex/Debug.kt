/*
 * Thin wrappers that send a tag and message to VLog at debug, info or error level, adding the
 * throwable when one is given.
 */
package com.vivo.library.coroutinex

import vivo.util.VLog

fun logDebug(tag: String, msg: String, throwable: Throwable? = null) {
    if (throwable != null)
        VLog.d(tag, msg, throwable)
    else
        VLog.d(tag, msg)
}

fun logInfo(tag: String, msg: String, throwable: Throwable? = null) {
    if (throwable != null)
        VLog.i(tag, msg, throwable)
    else
        VLog.i(tag, msg)
}

fun logError(tag: String, msg: String, throwable: Throwable? = null) {
    if (throwable != null)
        VLog.e(tag, msg, throwable)
    else
        VLog.e(tag, msg)
}

/**
 * Always logs at error level under the fixed tag "CoroutineX/Email".
 */
fun logEmail(msg: String, throwable: Throwable?) {
    logError("CoroutineX/Email", msg, throwable)
}
