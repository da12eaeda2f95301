package com.google.android.mail.common.base;

/** String checks of the mail common library. */
public final class StringUtil {
    private StringUtil() {
    }

    /** True for null and for "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
