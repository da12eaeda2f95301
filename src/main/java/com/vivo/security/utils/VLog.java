/*
 * Sends the security SDK's messages to Android's error log, with or without a throwable whose
 * stack trace is logged too.
 */
package com.vivo.security.utils;

import android.util.Log;

/** The security SDK's log. */
public final class VLog {
    private VLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
