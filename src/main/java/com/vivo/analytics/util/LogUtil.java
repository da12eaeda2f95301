/*
 * Static logging facade that prefixes every tag with "VivoData." and forwards to VLog, switched by
 * flags in LogConfig. Most methods return VLog's result when LogConfig.enableLog is set and -1
 * otherwise. s() checks LogConfig.enableGatedLog instead, and the three-argument e() calls VLog
 * whichever way enableLog is set.
 */
package com.vivo.analytics.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.vivo.analytics.NoPorGuard;

import java.io.File;

import vivo.util.VLog;

@NoPorGuard
public final class LogUtil {

    /**
     * Prepended to each caller tag, so the tag "Net" is logged as "VivoData.Net".
     */
    private static final String LOG_TAG = "VivoData.";
    private static final String EVENT_TAG = LOG_TAG + "EventLog";

    private static final String LOG_FILE = "log" + File.separator + "%s_%s.txt";
    private static final String LOG_FILE_DIRECTORY = "log";



    private static final Object LOCK = new Object();
    private static final Object FILE_LOCK = new Object();

    private static File sLogFile = null;

    private static Handler sHandler = null;
    private static HandlerThread sHandlerThread = null;

    private static final long LOG_MAX_LENGTH = 100 * 1000 * 1000;
    private static final String REG = "@";

    /**
     * Only static members, so instances are blocked.
     */
    private LogUtil() {
    }

    public static int e(String tag, String msg) {
        if (LogConfig.enableLog) {
            return VLog.e(LOG_TAG + tag, msg);
        }
        // -1 tells the caller that nothing was handed to VLog.
        return -1;
    }

    public static int e(String tag, Throwable tr) {
        // Uses the placeholder text "none!", which appears beside the throwable when enableLog is
        // on.
        return e(tag, "none!", tr);
    }

    public static int e(String tag, String msg, Throwable tr) {
        // With enableLog off, msg is dropped and only the throwable is logged, after getThrowable
        // converts it to a string.
        if (!LogConfig.enableLog) {
            return VLog.e(LOG_TAG + tag, getThrowable(tr));
        }
        return VLog.e(LOG_TAG + tag, msg, tr);
    }

    public static int w(String tag, String msg) {
        if (LogConfig.enableLog) {
            return VLog.d(LOG_TAG + tag, msg);
        }
        return -1;
    }

    public static int d(String tag, String msg) {
        if (LogConfig.enableLog) {
            return VLog.b(LOG_TAG + tag, msg);
        }
        return -1;
    }

    public static int i(String tag, String msg) {
        if (LogConfig.enableLog) {
            return VLog.c(LOG_TAG + tag, msg);
        }
        return -1;
    }

    public static int i(String tag, String msg, Throwable tr) {
        if (LogConfig.enableLog) {
            return VLog.c(LOG_TAG + tag, msg, tr);
        }
        return -1;
    }

    public static int v(String tag, String msg) {
        if (LogConfig.enableLog) {
            return VLog.a(LOG_TAG + tag, msg);
        }
        return -1;
    }

    public static int v(String tag, String msg, Throwable tr) {
        if (LogConfig.enableLog) {
            return VLog.a(LOG_TAG + tag, msg, tr);
        }
        return -1;
    }

    public static int s(String tag, String msg) {
        // Switched by enableGatedLog rather than enableLog, so these messages depend on a separate
        // flag.
        if (LogConfig.enableGatedLog) {
            return VLog.c(LOG_TAG + tag, msg);
        }
        return -1;
    }

    private static String getThrowable(Throwable tr) {
        return VLog.a(tr);
    }

}
