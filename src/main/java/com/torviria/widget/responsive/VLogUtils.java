/*
 * Thin logging wrappers that prefix tags with "ResponsiveDebug" and write only while the static
 * enabled flag is true.
 */
package com.torviria.widget.responsive;

import vivo.util.VLog;

public class VLogUtils {
    private static boolean enabled = true;


    public static void logError(String tag, String msg) {
        if (enabled) {
            VLog.e("ResponsiveDebug/" + tag, msg);
        }
    }

    public static void logException(String tag, String msg, Exception e){
        if (enabled) {
            VLog.e("ResponsiveDebug/" + tag, msg, e);
        }
    }

    public static void logCaller(String com) {
        if (enabled) {
            // Frame 3 is counted from the top of the trace, so routing calls to logCaller through
            // an extra helper changes which method the label names.
            StackTraceElement stack = Thread.currentThread().getStackTrace()[3];
            String caller = stack.getClassName() + "#" + stack.getMethodName() + "--> ";
            VLog.i("ResponsiveDebug", caller + com);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            VLog.i("ResponsiveDebug/" + tag, msg);
        }
    }
}
