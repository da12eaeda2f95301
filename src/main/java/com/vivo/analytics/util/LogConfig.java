package com.vivo.analytics.util;

/** The SDK's switches: debug output, logging, gated logging, and whether events may be uploaded. */
public final class LogConfig {
    public static boolean debug;
    public static boolean enableLog;
    public static boolean enableGatedLog;
    public static boolean uploadEnabled = true;

    private LogConfig() {
    }
}
