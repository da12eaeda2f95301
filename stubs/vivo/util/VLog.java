/*
 * Stand-in for the phone system's hidden vivo.util.VLog (not in the Android SDK): every call logs through
 * android.util.Log. The one-letter names are the ones the system's obfuscated class exposes:
 * a = verbose (and isLoggable / stack trace), b = debug, c = info.
 */
package vivo.util;

import android.util.Log;

public final class VLog {
    private VLog() {
    }

    public static int v(String tag, String msg) { return Log.v(tag, msg); }
    public static int v(String tag, String msg, Throwable tr) { return Log.v(tag, msg, tr); }
    public static int d(String tag, String msg) { return Log.d(tag, msg); }
    public static int d(String tag, String msg, Throwable tr) { return Log.d(tag, msg, tr); }
    public static int i(String tag, String msg) { return Log.i(tag, msg); }
    public static int i(String tag, String msg, Throwable tr) { return Log.i(tag, msg, tr); }
    public static int w(String tag, String msg) { return Log.w(tag, msg); }
    public static int w(String tag, String msg, Throwable tr) { return Log.w(tag, msg, tr); }
    public static int w(String tag, Throwable tr) { return Log.w(tag, tr); }
    public static int e(String tag, String msg) { return Log.e(tag, msg); }
    public static int e(String tag, String msg, Throwable tr) { return Log.e(tag, msg, tr); }

    public static boolean isLoggable(String tag, int level) { return Log.isLoggable(tag, level); }
    public static String getStackTraceString(Throwable tr) { return Log.getStackTraceString(tr); }

    public static int a(String tag, String msg) { return v(tag, msg); }
    public static int a(String tag, String msg, Throwable tr) { return v(tag, msg, tr); }
    public static boolean a(String tag, int level) { return isLoggable(tag, level); }
    public static String a(Throwable tr) { return getStackTraceString(tr); }
    public static int b(String tag, String msg) { return d(tag, msg); }
    public static int b(String tag, String msg, Throwable tr) { return d(tag, msg, tr); }
    public static int c(String tag, String msg) { return i(tag, msg); }
    public static int c(String tag, String msg, Throwable tr) { return i(tag, msg, tr); }
}
