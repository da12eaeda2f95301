/*
 * Four log levels, with Throwable overloads for warn and error; DefaultLogger implements them over
 * android.util.Log.
 */
package com.vivo.vsync.sdk;

/** Log output used by LinkLogger. */
public interface ILogger {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void w(String tag, String msg, Throwable throwable);

    void e(String tag, String msg, Throwable throwable);
}
