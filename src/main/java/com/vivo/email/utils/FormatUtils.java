/*
 * Formats integers for display with the default locale's NumberFormat, e.g. 12345 as "12,345"
 * under an English (US) locale, since isNumberFormatEnabled returns true.
 */
package com.vivo.email.utils;

import java.text.NumberFormat;

public class FormatUtils {

    /**
     * 格式化数字，前端显示用
     *
     * @return formatted value
     */
    public static String formatNumber(int value) {
        if (isNumberFormatEnabled()) {
            return NumberFormat.getInstance().format(value);
        } else {
            return String.valueOf(value);
        }
    }

    public static boolean isNumberFormatEnabled() {
        return true;
    }

}
