/*
 * Logs through VLog, adding the "VivoGPTKit-" prefix to every tag. Debug output is written only
 * when SystemUtils reports the system log switch as open, while the info and error levels always
 * log.
 */
package com.vivo.ai.gpt.kit.core.utils;

import com.vivo.ai.gptagent.taskmanager.util.SystemUtils;

import vivo.util.VLog;

public class KitLogUtils {

    private static final String TAG_PREFIX = "VivoGPTKit-";

    /**
     * Plain concatenation, e.g. ("VivoGPTKit-", "LiteHandler") gives "VivoGPTKit-LiteHandler".
     */
    public static String buildTag(String tagPrefix, String tag) {
        return tagPrefix + tag;
    }

    public static void debug(String tag, String msg) {
        if (isDebugEnabled()) {
            VLog.d(buildTag(TAG_PREFIX, tag), msg);
        }
    }

    public static void info(String tag, String msg) {
        VLog.i(buildTag(TAG_PREFIX, tag), msg);
    }

    public static void error(String tag, String msg) {
        VLog.e(buildTag(TAG_PREFIX, tag), msg);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        VLog.e(buildTag(TAG_PREFIX, tag), msg, throwable);
    }

    public static boolean isDebugEnabled() {
        return SystemUtils.isBBkLogOpen();
    }

}
