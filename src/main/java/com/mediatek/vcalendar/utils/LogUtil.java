/*
 * Thin wrappers over android.util.Log that put a fixed "@M_vCalendar---" prefix before every tag,
 * so all of these log lines share one filterable tag prefix. Each method maps to a single Log
 * level.
 */
package com.mediatek.vcalendar.utils;

import android.util.Log;

public final class LogUtil {
    public static void logVerbose(String tag, String msg) {
        Log.v("@M_vCalendar---" + tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d("@M_vCalendar---" + tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i("@M_vCalendar---" + tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        Log.w("@M_vCalendar---" + tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e("@M_vCalendar---" + tag, msg);
    }

    /**
     * Passing the throwable logs its stack trace along with the message.
     */
    public static void logErrorWithThrowable(String tag, String msg, Throwable throwable) {
        Log.e("@M_vCalendar---" + tag, msg, throwable);
    }
}
