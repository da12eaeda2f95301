/*
 * Builds a short suffix stating whether an object is null, suitable for appending to messages.
 */
package com.vivo.handoff.util;

public final class ObjectUtils {

    private static final boolean mIsDebug = false;

    public static String judgeCurrentObject(Object obj) {
        if (obj != null) {
            return " is not null";
        } else {
            return " is null";
        }
    }

    private ObjectUtils() {
        /* do nothing */
    }

}
