/*
 * Wraps the VLog logger. Debug output prints only on an eng build or when the AnimationHelperLog
 * tag is loggable, while info and error always print.
 */
package com.vivo.animationhelper.utils;

import android.os.Build;

import vivo.util.VLog;

public class LogUtil {
    public static final boolean IS_ENG = Build.TYPE.equals("eng");
    public static boolean sbLogEnable = LogUtil.IS_ENG || VLog.isLoggable("AnimationHelperLog", 2);

    public static void d(String tag, String msg) {
        if(sbLogEnable) {
            VLog.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        VLog.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        VLog.e(tag, msg);
    }
}
