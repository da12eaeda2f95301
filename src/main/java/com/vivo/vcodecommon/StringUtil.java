/*
 * Joins any number of values into one string, each turned to text as StringBuilder.append does, so
 * a null part becomes "null".
 */
package com.vivo.vcodecommon;

/** String helpers of the vcode SDK. */
public final class StringUtil {
    private StringUtil() {
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
