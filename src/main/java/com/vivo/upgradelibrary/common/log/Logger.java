/*
 * Static wrappers over android.util.Log that put Upgrade- in front of the caller's tag, so a tag
 * of Check logs as Upgrade-Check. The one-letter methods and log only forward to the named
 * methods.
 */
package com.vivo.upgradelibrary.common.log;

import android.util.Log;

/** The upgrade library's log; every line goes to android.util.Log with the library's tag prefix. */
public final class Logger {
    private static final String PREFIX = "Upgrade-";

    /**
     * No instances can be made; every method is static.
     */
    private Logger() {
    }

    public static void debug(String tag, String msg) { Log.d(PREFIX + tag, msg); }
    public static void info(String tag, String msg) { Log.i(PREFIX + tag, msg); }
    public static void warn(String tag, String msg) { Log.w(PREFIX + tag, msg); }
    public static void warn(String tag, String msg, Throwable tr) { Log.w(PREFIX + tag, msg, tr); }
    public static void error(String tag, String msg) { Log.e(PREFIX + tag, msg); }
    public static void error(String tag, String msg, Throwable tr) { Log.e(PREFIX + tag, msg, tr); }
    /**
     * log writes at info level, not at debug.
     */
    public static void log(String tag, String msg) { info(tag, msg); }
    public static void d(String tag, String msg) { debug(tag, msg); }
    public static void i(String tag, String msg) { info(tag, msg); }
    public static void w(String tag, String msg) { warn(tag, msg); }
    public static void e(String tag, String msg) { error(tag, msg); }
    public static void e(String tag, String msg, Throwable tr) { error(tag, msg, tr); }
}
