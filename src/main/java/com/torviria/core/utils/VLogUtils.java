/*
 * Wraps the platform logger. Most methods use a tag of "TorviRia/" plus a caller-given prefix; the
 * caller variants use the bare "TorviRia" tag and put the calling class and method before the
 * message. Every log method first calls initBuildConfigVersions, which logs each listed library's
 * version tag once while debug logging is on. The debug switch comes from a system property read
 * when the class loads, and the short and older names at the end forward to the main methods.
 */
package com.torviria.core.utils;

import vivo.util.VLog;

/**
 * 描述：log日志封装类
 *
 */
public class VLogUtils {
    //是否开启log日志
    private static boolean logEnabled = true;
    /**
     * Read once at class load, and true only when the property equals 1. The constants further
     * down copy it in textual order, so this line must stay above them.
     */
    public static boolean debugEnabled = VSystemPropertiesUtils.getInt("com.torviria.debug", 0) == 1; //true : debug版本

    private static boolean sLoadBuildConfig = false;

    public static void logDebugWithCaller(String msg) {
        if (logEnabled) {
            initBuildConfigVersions();
            // Index 3 is a fixed stack depth counted from this method, so adding a helper between
            // the caller and here would name the wrong frame. The error and info caller variants
            // depend on the same depth.
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            String callName = caller.getClassName() + "#" + caller.getMethodName() + "--> ";
            VLog.d("TorviRia", callName + msg);
        }
    }

    /**
     * debug调试日志
     *
     * @param tagPrefix
     * @param msg
     */
    public static void logDebug(String tagPrefix, String msg) {
        if (logEnabled) {
            initBuildConfigVersions();
            VLog.d("TorviRia/" + tagPrefix, msg);
        }
    }

    public static void logErrorWithCaller(String msg) {
        if (logEnabled) {
            initBuildConfigVersions();
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            String callName = caller.getClassName() + "#" + caller.getMethodName() + "--> ";
            VLog.e("TorviRia", callName + msg);
        }
    }

    /**
     * error异常日志
     *
     * @param tagPrefix
     * @param msg
     */
    public static void logError(String tagPrefix, String msg) {
        if (logEnabled) {
            initBuildConfigVersions();
            VLog.e("TorviRia/" + tagPrefix, msg);
        }
    }

    /**
     * error异常日志
     *
     * @param tagPrefix
     * @param msg
     * @param e
     */
    public static void logErrorWithException(String tagPrefix, String msg, Exception e) {
        if (logEnabled) {
            initBuildConfigVersions();
            VLog.e("TorviRia/" + tagPrefix, msg, e);
        }
    }

    /**
     * error异常日志
     *
     * @param tagPrefix
     * @param msg
     * @param throwable
     */
    public static void logErrorWithThrowable(String tagPrefix, String msg, Throwable throwable) {
        if (logEnabled) {
            initBuildConfigVersions();
            VLog.e("TorviRia/" + tagPrefix, msg, throwable);
        }
    }

    public static void logInfoWithCaller(String msg) {
        if (logEnabled) {
            initBuildConfigVersions();
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            String callName = caller.getClassName() + "#" + caller.getMethodName() + "--> ";
            VLog.i("TorviRia", callName + msg);
        }
    }

    /**
     * info信息日志
     *
     * @param tagPrefix
     * @param msg
     */
    public static void logInfo(String tagPrefix, String msg) {
        if (logEnabled) {
            initBuildConfigVersions();
            VLog.i("TorviRia/" + tagPrefix, msg);
        }
    }

    /**
     * Logs the static LOG_TAG field of the named class. getStaticFieldValue swallows its own
     * failures, so a class that is missing from the classpath logs a null version rather than
     * reaching this catch.
     */
    private static void logAarVersion(String className) {
        try {
            VLog.d("TorviRiaWidget", "aar version: " + VReflectionUtils.getStaticFieldValue(className, "LOG_TAG"));
        } catch (Exception e) {
            VLog.e("TorviRiaWidget", "error = " + e);
        }
    }

    /**
     * Returns at once unless debug logging is on and this has not yet run. The flag is set before
     * logging, so an exception partway through does not cause a rerun. The calls go straight to
     * the platform logger and never re-enter this method.
     */
    private static void initBuildConfigVersions() {
        if (sLoadBuildConfig || !debugEnabled) {
            return;
        }
        sLoadBuildConfig = true;
        //版本输出
        logAarVersion("com.torviria.core.BuildConfig");
        logAarVersion("com.torviria.widget.responsive.BuildConfig");
        logAarVersion("com.torviria.widget.button.BuildConfig");
        logAarVersion("com.torviria.widget.selection.BuildConfig");
        logAarVersion("com.torviria.widget.vclickdrawable.BuildConfig");
        logAarVersion("com.torviria.widget.components.BuildConfig");
        logAarVersion("com.torviria.widget.edittext.BuildConfig");
        logAarVersion("com.torviria.widget.edittextlayout.BuildConfig");
        logAarVersion("com.torviria.widget.drawable.BuildConfig");
        logAarVersion("com.torviria.widget.navigation.BuildConfig");
        logAarVersion("com.torviria.widget.sidenavigation.BuildConfig");
        logAarVersion("com.torviria.widget.vlinearmenu.BuildConfig");
        logAarVersion("androidx.preference.BuildConfig");
        logAarVersion("com.torviria.widget.vbadgedrawable.BuildConfig");
        logAarVersion("com.torviria.widget.components.indexbar.BuildConfig");
        logAarVersion("com.torviria.widget.listitem.BuildConfig");
        logAarVersion("com.torviria.widget.pageindicator.BuildConfig");
        logAarVersion("com.torviria.widget.recyclerview.BuildConfig");
        logAarVersion("com.torviria.widget.scrollbar.BuildConfig");
        logAarVersion("com.torviria.widget.vgearseekbar.BuildConfig");
        logAarVersion("com.torviria.widget.recommend.BuildConfig");
        logAarVersion("com.torviria.widget.sideslip.BuildConfig");
        logAarVersion("com.torviria.widget.timepicker.BuildConfig");
        logAarVersion("com.torviria.widget.tipscard.BuildConfig");
        logAarVersion("com.torviria.widget.launchersplash.BuildConfig");
        logAarVersion("com.torviria.widget.about.BuildConfig");
        logAarVersion("com.torviria.widget.blank.BuildConfig");
        logAarVersion("com.vivo.privacycompliance.BuildConfig");
        logAarVersion("com.torviria.widget.address.BuildConfig");
        logAarVersion("com.torviria.widget.dialog.BuildConfig");
        logAarVersion("com.torviria.widget.popup.BuildConfig");
        logAarVersion("com.torviria.widget.sheet.BuildConfig");
        logAarVersion("com.torviria.widget.snackbar.BuildConfig");
        logAarVersion("com.torviria.widget.spinner.BuildConfig");
        logAarVersion("com.torviria.widget.tipspopupwindow.BuildConfig");
        logAarVersion("com.vivo.widget.hover.BuildConfig");
        logAarVersion("com.torviria.widget.guide.BuildConfig");
        logAarVersion("com.torviria.widget.vcoordinatorlayout.BuildConfig");
        logAarVersion("com.torviria.widget.vholdinglayout.BuildConfig");
        logAarVersion("com.torviria.widget.search.BuildConfig");
        logAarVersion("com.torviria.widget.tabs.BuildConfig");
        logAarVersion("com.torviria.widget.toolbar.BuildConfig");
    }

    /**
     * 日志警告信息
     */
    public static void logWarning(String tagPrefix, String msg) {
        if (logEnabled) {
            initBuildConfigVersions();
            VLog.w("TorviRia/" + tagPrefix, msg);
        }
    }


    // Short names and older names the widgets still call: d/debug/log = debug, i/info = info,
    // w = warning, error/e = error; print and the one-argument forms log with the caller.
    public static final boolean DEBUG = debugEnabled;
    /**
     * These constants copy debugEnabled at class initialisation; a later assignment to
     * debugEnabled does not change them.
     */
    public static final boolean isDebug = debugEnabled;
    public static final boolean isDebugOpen = debugEnabled;

    public static void d(String tagPrefix, String msg) {
        logDebug(tagPrefix, msg);
    }

    public static void debug(String tagPrefix, String msg) {
        logDebug(tagPrefix, msg);
    }

    public static void log(String tagPrefix, String msg) {
        logDebug(tagPrefix, msg);
    }

    public static void i(String tagPrefix, String msg) {
        logInfo(tagPrefix, msg);
    }

    public static void info(String tagPrefix, String msg) {
        logInfo(tagPrefix, msg);
    }

    public static void w(String tagPrefix, String msg) {
        logWarning(tagPrefix, msg);
    }

    public static void error(String tagPrefix, String msg) {
        logError(tagPrefix, msg);
    }

    public static void e(String tagPrefix, String msg, Exception e) {
        logErrorWithException(tagPrefix, msg, e);
    }

    public static void d(String msg) {
        logDebugWithCaller(msg);
    }

    public static void debug(String msg) {
        logDebugWithCaller(msg);
    }

    public static void log(String msg) {
        logDebugWithCaller(msg);
    }

    public static void print(String msg) {
        logDebugWithCaller(msg);
    }

    public static void e(String msg) {
        logErrorWithCaller(msg);
    }
}
