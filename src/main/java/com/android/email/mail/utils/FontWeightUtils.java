/*
 * Static helpers for font weight handling: a file existence check, a cache key built from size and
 * weight, a zh-CN locale test, and a check for whether weight-based fonts apply.
 */
package com.android.email.mail.utils;

import com.vivo.email.util.OsProperties;

import java.io.File;
import java.util.Locale;

public class FontWeightUtils {

    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    public static String makeKey(int sizeInSp, int fontWeight) {
        // For size 14 and weight 500 the key is "14|500".
        return sizeInSp + "|" + fontWeight;
    }

    public static boolean isChineseLocale() {
        return Locale.getDefault().getLanguage().equalsIgnoreCase("zh")
                && Locale.getDefault().getCountry().equalsIgnoreCase("cn");
    }

    public static boolean shouldUseFontWeight() {
        return OsProperties.isOs14OrLater()
                && (Rom13FontWeightManager.getInstance().isOldDefFontEnabled() || Rom13FontWeightManager.getInstance().getFontType() == 0);
    }
}
