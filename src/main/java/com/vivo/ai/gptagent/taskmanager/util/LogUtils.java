package com.vivo.ai.gptagent.taskmanager.util;

import android.util.Log;

/**
 * Log lines of the task manager client, all under one "GptTaskClient-" prefix; debug lines only when
 * the system log switch is on.
 */
public class LogUtils {
    private static final String PREFIX = "GptTaskClient-";

    public static void d(String tag, String msg) {
        if (SystemUtils.isBBkLogOpen()) Log.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
