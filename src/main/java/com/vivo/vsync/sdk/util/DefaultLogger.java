/*
 * ILogger that forwards each call unchanged to the android.util.Log method of the same level, so
 * lines appear in logcat under the caller's tag; no level filtering happens here.
 */
package com.vivo.vsync.sdk.util;

import android.util.Log;

import com.vivo.vsync.sdk.ILogger;

/** Writes to the android log. */
public class DefaultLogger implements ILogger {
    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable throwable) {
        Log.w(tag, msg, throwable);
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
