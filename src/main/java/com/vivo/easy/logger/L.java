package com.vivo.easy.logger;

import com.vivo.core.logger.EasyLog;

public final class L {
    public L() {
    }

    /**
     * Formatting runs before the level check, so a bad format throws regardless.
     */
    public static void debug(String tag, String format, Object... args) {
        EasyLog.debug(tag, String.format(format, args));
    }

    public static void info(String tag, String format, Object... args) {
        EasyLog.info(tag, String.format(format, args));
    }

    /** A message with no arguments is written as it is, so a '%' in it is not read as a format. */
    private static String text(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    public static void logDebug(String tag, String format, Object... args) {
        EasyLog.debug(tag, text(format, args));
    }

    public static void log(String tag, String format, Object... args) {
        EasyLog.info(tag, text(format, args));
    }

    public static void warn(String tag, String format, Object... args) {
        EasyLog.info(tag, text(format, args));
    }
}
