/*
 * Sends log lines to VLog at four levels and prefixes every tag with PREFIX. The short-named
 * methods and the Throwable overload forward to these four.
 */
package app.draritia.util;

import vivo.util.VLog;

/**
 * 统一日志打印类
 */
public final class Logger {

    private static final String PREFIX = "DrariTiaSdk-";

    /**
     * Callers pass PREFIX first, so the tags read, for example, "DrariTiaSdk-CommonUtil".
     */
    public static String buildTag(String tag, String suffix) {
        // Plain concatenation with no separator, so the first argument must already end with one,
        // as PREFIX does.
        return tag + suffix;
    }

    public static void error(String tag, String message) {
        VLog.e(buildTag(PREFIX, tag), message);
    }

    public static void warn(String tag, String message) {
        VLog.w(buildTag(PREFIX, tag), message);
    }

    public static void debug(String tag, String message) {
        VLog.d(buildTag(PREFIX, tag), message);
    }

    public static void info(String tag, String message) {
        VLog.i(buildTag(PREFIX, tag), message);
    }

    // Short names some callers use for the same levels.
    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    /**
     * Forwards to errorWithThrowable, which passes the throwable to VLog.e along with the message.
     */
    public static void error(String tag, String message, Throwable e) {
        errorWithThrowable(tag, message, e);
    }

    public static void errorWithThrowable(String tag, String message, Throwable e) {
        VLog.e(buildTag(PREFIX, tag), message, e);
    }
}
