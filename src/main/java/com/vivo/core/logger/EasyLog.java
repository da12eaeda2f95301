/*
 * Provides a thin static front end over VLog that filters calls by a numeric level and prefixes
 * every tag. Debug calls pass when logLevel is at most 3 and info calls when it is at most 4, so
 * the default of 0 lets both through. The short-named methods only delegate to the full ones.
 */
package com.vivo.core.logger;

import android.text.TextUtils;

import vivo.util.VLog;

public class EasyLog {
    public static String tagPrefix = "";
    /**
     * Raising this above 4 silences both debug and info, but not error.
     */
    public static int logLevel = 0;

    public EasyLog() {
    }

    public static void debug(String tag, String msg) {
        if (logLevel <= 3) {
            VLog.d(tagPrefix + tag, msg);
        }

    }

    public static void debugWithThrowable(String tag, String msg, Throwable tr) {
        if (logLevel <= 3) {
            VLog.d(tagPrefix + tag, msg, tr);
        }

    }

    public static void info(String tag, String msg) {
        if (logLevel <= 4) {
            VLog.i(tagPrefix + tag, msg);
        }

    }

    public static void infoWithThrowable(String tag, String msg, Throwable tr) {
        if (logLevel <= 4) {
            VLog.i(tagPrefix + tag, msg, tr);
        }

    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /**
     * An underscore is always appended, so "App" turns tag "Tag" into "App_Tag", and an empty or
     * null prefix gives "_Tag". Only the initial default adds nothing.
     */
    public static void setTagPrefix(String tagPrefix) {
        if (TextUtils.isEmpty(tagPrefix)) {
            tagPrefix = "";
        }

        EasyLog.tagPrefix = tagPrefix + "_";
    }

    public static void d(String tag, String msg, Throwable tr) {
        debugWithThrowable(tag, msg, tr);
    }

    /** Errors are always written, whatever the level. */
    public static void error(String tag, String msg, Throwable tr) {
        VLog.e(tagPrefix + tag, msg, tr);
    }

    public static void setLevel(int level) {
        setLogLevel(level);
    }

    public static void setTag(String tag) {
        setTagPrefix(tag);
    }
}
