/*
 * Forwards log calls to VLog, prefixing each tag with a fixed marker before the caller's name, and
 * silently drops any call whose name, message or throwable is null. The exception variants log
 * only the throwable's message after "error " or "warn ", without a stack trace.
 */
package com.vivo.network.okhttp3.vivo.utils;

import vivo.util.VLog;

public class LogUtils {
    /**
     * With name "Dns" the resulting tag is " --> NETWORK_SDK_LOG_Dns".
     */
    private static String getTagPrefix() {
        return " --> NETWORK_SDK_LOG_";
    }

    public static void info(String name, String msg) {
        if (name == null || msg == null) {
            return;
        }
        VLog.i(getTagPrefix() + name, msg);
    }

    public static void error(String name, String msg) {
        if (msg == null || name == null) {
            return;
        }
        VLog.e(getTagPrefix() + name, msg);
    }

    public static void errorException(String name, Throwable e) {
        if (name != null && e != null) {
            // A throwable without a message logs as "error null".
            VLog.e(getTagPrefix() + name, "error " + e.getMessage());
        }
    }

    public static void warn(String name, String msg) {
        if (name == null || msg == null) {
            return;
        }
        VLog.w(getTagPrefix() + name, msg);
    }

    public static void warnException(String name, Throwable e) {
        if (e == null || name == null) {
            return;
        }
        VLog.w(getTagPrefix() + name, "warn " + e.getMessage());
    }

    public static void debug(String name, String msg) {
        if (name == null || msg == null) {
            return;
        }
        VLog.d(getTagPrefix() + name, msg);
    }
}
