/*
 * Small helpers for the font weight code: a file existence check, a strict zh_CN locale test, a
 * "weight|type" cache key builder, and a check that combines the ROM version with the current font
 * settings.
 */
package com.android.mail.utils;

import com.vivo.email.app.OsProperties;

import java.io.File;
import java.util.Locale;

/**
 * 字体权重相关的工具类
 */
public class FontWeightUtils {
    /**
     * 根据指定路径获取文件是否存在
     */
    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * @return 系统为 ROM 14 及以上，并且当前是老的默认字体或字体类型为 0 时返回 true
     */
    public static boolean isCustomFontEnabled() {
        return OsProperties.isRom14OrLater() &&
                (Rom13FontWeightManager.getInstance().isOldDefaultFont() ||
                        Rom13FontWeightManager.getInstance().getFontType() == 0);
    }

    /**
     * 构建字体权重的 key
     */
    public static String buildFontKey(int weight, int fontType) {
        // Joins both numbers with "|", so weight 60 and type 1 give "60|1"; the cache keys in
        // Rom13FontWeightManager come from here.
        return weight + "|" + fontType;
    }


    /**
     * 判断当前系统语言是否为简体中文（zh_CN）
     */
    public static boolean isChineseLocale() {
        // Both language and country must match, so zh_TW or a plain zh locale returns false.
        return Locale.getDefault().getLanguage().equalsIgnoreCase("zh") && Locale.getDefault().getCountry().equalsIgnoreCase("cn");
    }
}
