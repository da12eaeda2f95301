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
}
