/*
 * Counts null, empty, and strings of only trim-removed whitespace as blank.
 */
package com.mediatek.vcalendar.utils;

public final class StringUtil {
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
