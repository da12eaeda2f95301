/*
 * Static shortcuts that pass a log level, the caller's tag, format and arguments to
 * EmailLog.print, always with null in the fourth slot, and return whatever print returns.
 */
package com.android.mail.utils;

import android.util.Log;

/**
 * The older log of the mail code; prints through {@link EmailLog}.
 */
public class LogUtils {
    public static final String TAG = EmailLog.TAG;

    public static int d(String tag, String format, Object... args) { return EmailLog.print(Log.DEBUG, tag, null, format, args); }
    public static int i(String tag, String format, Object... args) { return EmailLog.print(Log.INFO, tag, null, format, args); }
    /**
     * log writes at INFO, the same level as i.
     */
    public static int log(String tag, String format, Object... args) { return EmailLog.print(Log.INFO, tag, null, format, args); }
    public static int w(String tag, String format, Object... args) { return EmailLog.print(Log.WARN, tag, null, format, args); }
    public static int e(String tag, String format, Object... args) { return EmailLog.print(Log.ERROR, tag, null, format, args); }
}
