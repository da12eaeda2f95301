package com.vivo.analytics.util;

/** Tells the developer about misuse of trace events, in the SDK's log. */
public final class TraceLog {
    private TraceLog() {
    }

    public static void log(String msg) {
        LogUtil.w("TraceLog", msg);
    }
}
