/*
 * Thin wrapper over android.util.Log that puts "FindDevice-" before every tag, so tag "Scan" logs
 * as "FindDevice-Scan". Unlike LogUtils, d has no switch here.
 */
package com.vivo.aiengine.find.device.sdk.impl.util;

import android.util.Log;

/** The find-device SDK's log. */
public final class LogUtil {
    private static final String PREFIX = "FindDevice-";

    private LogUtil() {
    }

    public static void d(String tag, String msg) { Log.d(PREFIX + tag, msg); }
    public static void i(String tag, String msg) { Log.i(PREFIX + tag, msg); }
    public static void e(String tag, String msg) { Log.e(PREFIX + tag, msg); }
    /**
     * Passes the Throwable to Log.e so its stack trace is logged with the message.
     */
    public static void e(String tag, String msg, Throwable tr) { Log.e(PREFIX + tag, msg, tr); }
}
