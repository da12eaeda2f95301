/*
 * Forwards tagged log messages to VLog, but only when the static threshold set through setLevel
 * lets that priority through. Every tag gets the shared prefix from setPrefix in front of it. Both
 * settings are static fields that every logging call reads, so a change applies at once to all
 * callers. The threshold starts at ALL (0), so every message is logged until setLevel raises it.
 */
package com.vivo.connect.logger;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import vivo.util.VLog;

public class EasyLog {

    @IntDef({ERROR, WARN, INFO, DEBUG, VERBOSE, ALL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogLevel {
    }


    public static final int ASSERT = 7;

    public static final int ERROR = 6;

    public static final int WARN = 5;

    public static final int INFO = 4;

    public static final int DEBUG = 3;

    public static final int VERBOSE = 2;

    public static final int ALL = 0;
    /**
     * A call logs only when its own level is at or above this threshold. For example, with level
     * WARN (5), e (6) and w (5) log while i (4) is dropped.
     */
    private static int level = ALL;
    private static String PREFIX = "";

    public static void setLevel(@LogLevel int level) {
        EasyLog.level = level;
    }

    public static void setPrefix(String prefix) {
        // A null or empty prefix is stored as "", so tags never begin with the text "null".
        PREFIX = TextUtils.isEmpty(prefix) ? "" : prefix;
    }

    /**
     * The check uses the INFO threshold, but the message goes out at debug priority. The tag also
     * gets "_1001" between the prefix and the tag, so prefix "P" with tag "X" gives "P_1001X".
     */
    public static void i1001(String tag, String msg) {
        if (level <= INFO) {
            VLog.d(PREFIX + "_1001" + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (level <= ERROR) {
            VLog.e(PREFIX + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (level <= WARN) {
            VLog.w(PREFIX + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (level <= INFO) {
            VLog.i(PREFIX + tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (level <= DEBUG) {
            VLog.d(PREFIX + tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (level <= VERBOSE) {
            VLog.v(PREFIX + tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (level <= ERROR) {
            VLog.e(PREFIX + tag, msg, throwable);
        }
    }

    public static void w(String tag, String msg, Throwable throwable) {
        if (level <= WARN) {
            VLog.w(PREFIX + tag, msg, throwable);
        }
    }

    public static void i(String tag, String msg, Throwable throwable) {
        if (level <= INFO) {
            VLog.i(PREFIX + tag, msg, throwable);
        }
    }

    public static void d(String tag, String msg, Throwable throwable) {
        if (level <= DEBUG) {
            VLog.d(PREFIX + tag, msg, throwable);
        }
    }

    public static void v(String tag, String msg, Throwable throwable) {
        if (level <= VERBOSE) {
            VLog.v(PREFIX + tag, msg, throwable);
        }
    }
}
