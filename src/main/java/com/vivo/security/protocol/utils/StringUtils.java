/*
 * isNotEmpty is true only for a non-null string that has at least one character.
 */
package com.vivo.security.protocol.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
