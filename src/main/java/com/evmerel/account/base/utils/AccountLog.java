/*
 * Logging front end for the SDK. It prefixes every tag with "AccountSDK-" and writes through VLog,
 * and when that call throws anything it falls back to android.util.Log at the same level with the
 * same arguments. Catching Throwable rather than Exception also covers linkage errors when VLog
 * cannot be loaded at run time. The alias methods at the end only forward to these six loggers.
 */
package com.evmerel.account.base.utils;

import android.util.Log;

import vivo.util.VLog;

public class AccountLog {

    public static void logDebug(String tag, String msg) {
        try {
            VLog.d("AccountSDK-" + tag, msg);
        } catch (Throwable th) {
            Log.d("AccountSDK-" + tag, msg);
        }
    }

    /**
     * "AccountSDK-Exception" is joined to msg with no separator, so an empty msg logs just that
     * prefix followed by the stack trace.
     */
    public static void logErrorWithThrowable(String tag, String msg, Throwable throwable) {
        try {
            VLog.e("AccountSDK-" + tag, "AccountSDK-Exception" + msg, throwable);
        } catch (Throwable th) {
            Log.e("AccountSDK-" + tag, "AccountSDK-Exception" + msg, throwable);
        }
    }

    public static void logError(String tag, String msg) {
        try {
            VLog.e("AccountSDK-" + tag, msg);
        } catch (Throwable th) {
            Log.e("AccountSDK-" + tag, msg);
        }
    }

    public static void logWarnWithThrowable(String tag, String msg, Throwable tr) {
        try {
            VLog.w("AccountSDK-" + tag, msg, tr);
        } catch (Throwable th) {
            Log.w("AccountSDK-" + tag, msg, tr);
        }
    }

    public static void logInfo(String tag, String msg) {
        try {
            VLog.i("AccountSDK-" + tag, msg);
        } catch (Throwable th) {
            Log.i("AccountSDK-" + tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        try {
            VLog.w("AccountSDK-" + tag, msg);
        } catch (Throwable th) {
            Log.w("AccountSDK-" + tag, msg);
        }
    }

    // Short names the SDK's callers use for the loggers above.
    public static void d(String tag, String msg) { logDebug(tag, msg); }
    public static void debug(String tag, String msg) { logDebug(tag, msg); }
    /**
     * Logs at debug level, not verbose.
     */
    public static void verbose(String tag, String msg) { logDebug(tag, msg); }
    /**
     * Also logs at debug level.
     */
    public static void print(String tag, String msg) { logDebug(tag, msg); }
    public static void i(String tag, String msg) { logInfo(tag, msg); }
    public static void info(String tag, String msg) { logInfo(tag, msg); }
    public static void w(String tag, String msg) { logWarn(tag, msg); }
    public static void warn(String tag, String msg) { logWarn(tag, msg); }
    /**
     * The overloads taking a Throwable keep it. The two-argument forms route to logWarn or
     * logError, which log no stack trace.
     */
    public static void warn(String tag, String msg, Throwable tr) { logWarnWithThrowable(tag, msg, tr); }
    public static void e(String tag, String msg) { logError(tag, msg); }
    public static void e(String tag, String msg, Throwable tr) { logErrorWithThrowable(tag, msg, tr); }
    public static void error(String tag, String msg) { logError(tag, msg); }
    public static void error(String tag, String msg, Throwable tr) { logErrorWithThrowable(tag, msg, tr); }
    public static void exception(String tag, String msg, Throwable tr) { logErrorWithThrowable(tag, msg, tr); }
}
