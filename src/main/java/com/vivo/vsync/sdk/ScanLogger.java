/*
 * Another level-gated static logger, writing straight to android.util.Log under the tag
 * "Scan-Logger" and with no replaceable backend. It uses the same numeric levels as LinkLogger and
 * adds a verbose method. Caller tags go into the message in brackets.
 */
package com.vivo.vsync.sdk;

import android.util.Log;

/**
 * 日志
 */

public class ScanLogger {
    private static final String TAG = "Scan-Logger";

    private static final int ERROR_LEVEL = 9;
    private static final int WARN_LEVEL = 7;
    private static final int INFO_LEVEL = 5;
    private static final int DEBUG_LEVEL = 3;
    private static final int VERBOSE_LEVEL = 1;

    /**
     * Shared threshold; a call logs only if its level is at least this value. The default passes v
     * too, while setLevel(3) drops only v.
     */
    private static int level = VERBOSE_LEVEL;

    private static void addDebugShowMsg(String msg) {
    }

    public static void d(String msg) {
        if(DEBUG_LEVEL < level){
            return;
        }
        Log.d(TAG, msg);
        addDebugShowMsg(msg);
    }

    public static void e(String msg) {
        if(ERROR_LEVEL < level){
            return;
        }
        Log.e(TAG, msg);
        addDebugShowMsg(msg);
    }

    public static void i(String msg) {
        if(INFO_LEVEL < level){
            return;
        }
        Log.i(TAG, msg);
        addDebugShowMsg(msg);
    }

    public static void setLevel(int level) {
        // Written with Log.v directly, bypassing the threshold, so every change is logged whatever
        // the current level.
        Log.v(TAG, "setLevel:" + level);
        ScanLogger.level = level;
    }

    public static void v(String msg) {
        if(VERBOSE_LEVEL < level){
            return;
        }
        Log.v(TAG, msg);
        addDebugShowMsg(msg);
    }

    public static void w(String msg) {
        if(WARN_LEVEL < level){
            return;
        }
        Log.w(TAG, msg);
        addDebugShowMsg(msg);
    }

    public static void d(String tag, String msg) {
        if(DEBUG_LEVEL < level){
            return;
        }
        // Adds a comma after the bracketed tag, as LinkLogger.d does.
        tag = "[" + tag + "],";
        Log.d(TAG, tag + msg);
        addDebugShowMsg(msg);
    }

    public static void e(String tag, String msg) {
        if(ERROR_LEVEL < level){
            return;
        }
        tag = "[" + tag + "]";
        Log.e(TAG, tag + msg);
        addDebugShowMsg(msg);
    }

    public static void i(String tag, String msg) {
        if(INFO_LEVEL < level){
            return;
        }
        tag = "[" + tag + "]";
        Log.i(TAG, tag + msg);
        addDebugShowMsg(msg);
    }

    public static void w(String tag, String msg) {
        if(WARN_LEVEL < level){
            return;
        }
        tag = "[" + tag + "]";
        Log.w(TAG, tag + msg);
        addDebugShowMsg(msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if(ERROR_LEVEL < level){
            return;
        }
        tag = "[" + tag + "]";
        Log.e(TAG, tag + msg, throwable);
        addDebugShowMsg(msg);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        if(WARN_LEVEL < level){
            return;
        }
        tag = "[" + tag + "]";
        Log.w(TAG, tag + msg, throwable);
        addDebugShowMsg(msg);
    }

    public static void e(String msg, Throwable throwable) {
        if(ERROR_LEVEL < level){
            return;
        }
        // The newline separates the message from the stack trace.
        Log.e(TAG,msg+"\n",throwable);
        addDebugShowMsg(msg);
    }


}
