/*
 * Thin wrapper over VLog that prefixes every tag with a fixed version string and silently drops
 * null or empty messages. Output from d is gated by a flag read once from a system property when
 * the class loads. openDebug can switch that flag on at runtime, but nothing here switches it off.
 */
package com.vivo.rxui.util;

import android.text.TextUtils;

import vivo.util.VLog;

public class LogUtils {
    // Debug logging is on when the system property "com.rxui.debug" is "1"
    private static boolean APP_DEBUG = TextUtils.equals(SystemProUtils.getSystemProperty("com.rxui.debug",  "0"),"1");

    private static final String RXUI_VERSION = "RXUI_4.3.1.18_";

    public static void d(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (isDebugOn()) {
            VLog.d(RXUI_VERSION+tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        VLog.e(RXUI_VERSION + tag, msg);
    }

    /**
     * Unlike d, this is not gated by isDebugOn and is written at debug level.
     */
    public static void i(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        VLog.d(RXUI_VERSION + tag, msg);
    }

    public static boolean isDebugOn() {
        return APP_DEBUG;
    }

    public static void openDebug(){
        APP_DEBUG = true;
    }

    public static void w(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        VLog.w(RXUI_VERSION + tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        VLog.e(RXUI_VERSION + tag, msg, e);
    }
}
