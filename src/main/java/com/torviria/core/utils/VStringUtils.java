/*
 * Small helpers for strings and boxed values that return a default instead of throwing on null or
 * mismatched input. isBlank, which also treats the text "null" as blank, underlies the comparison
 * and formatting checks.
 */
package com.torviria.core.utils;

import android.text.TextUtils;
import android.widget.TextView;

import java.util.Locale;

public class VStringUtils {
    public static boolean isSameString(String first, String second) {
        // Two blank values count as different, e.g. null with "null", or " " with "", gives false;
        // otherwise a null first argument gives false.
        if (isBlank(first) && isBlank(second)) {
            return false;
        }
        return first != null && first.equals(second);
    }

    public static String formatIfNotEmpty(String format, Object... args) {
        // A blank format, including null, comes back unchanged without formatting.
        if (isBlank(format)) {
            return format;
        }
        return String.format(format, args);
    }

    public static String getSimpleClassName(Object obj) {
        if (obj == null) {
            return null;
        }
        return obj.getClass().getSimpleName();
    }

    public static boolean hasFlags(int value, int flags) {
        return (value & flags) == flags;
    }

    public static boolean isBlank(String str) {
        // Only the exact text "null" counts as blank; " null " does not.
        return str == null || str.trim().isEmpty() || "null".equals(str);
    }

    public static boolean isRtlText(TextView textView) {
        // Layout direction 1 is View.LAYOUT_DIRECTION_RTL, and directionalities 1, 2, 16 and 17
        // are the right-to-left Character classes. Under an RTL default locale, only the first
        // character of the text decides the result.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 1) {
            return false;
        }
        CharSequence text = textView.getText();
        if (text != null && text.length() > 0) {
            int directionality = Character.getDirectionality(text.charAt(0));
            if (directionality == 1 || directionality == 2 || directionality == 16 || directionality == 17) {
                return true;
            }
        }
        return false;
    }

    public static float parseFloat(String str) {
        return parseFloatOrDefault(str, 0.0f);
    }

    public static float parseFloatOrDefault(String str, float defaultValue) {
        // Both a null string and unparseable text are caught here, and either returns the default.
        try {
            return Float.parseFloat(str);
        } catch (Exception unused) {
            return defaultValue;
        }
    }

    public static boolean unboxBoolean(Boolean bool) {
        if (bool == null) {
            return false;
        }
        return bool.booleanValue();
    }

    public static boolean castBoolean(Object obj, boolean defaultValue) {
        // Only the exact boxed type matches, e.g. an Integer passed to castFloat gives the
        // default.
        return obj instanceof Boolean ? ((Boolean) obj).booleanValue() : defaultValue;
    }

    public static float castFloat(Object obj, float defaultValue) {
        return obj instanceof Float ? ((Float) obj).floatValue() : defaultValue;
    }

    public static int castInt(Object obj, int defaultValue) {
        return obj instanceof Integer ? ((Integer) obj).intValue() : defaultValue;
    }

    public static boolean e(String str) {
        return android.text.TextUtils.isEmpty(str);
    }

    public static boolean isEmpty(String str) {
        return android.text.TextUtils.isEmpty(str);
    }
}
