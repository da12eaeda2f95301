package com.vivo.springkit.utils;

import android.util.Log;

/** Logging of the spring kit; debug lines only when the "SpringKit" tag is loggable at DEBUG. */
public class LogKit {
    private static final String TAG = "SpringKit";

    private static boolean debugEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled()) {
            Log.d(TAG + "/" + tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(TAG + "/" + tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(TAG + "/" + tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG + "/" + tag, msg);
    }
}
