/*
 * Tracks the system font type and size settings and applies matching typefaces to TextViews. The
 * constructor runs only on ROM 13 or later; it reads the settings and registers content observers
 * on the main looper that re-read them when they change. applyFontWeight then picks a path by ROM
 * version: on ROM 14 or later it gets a typeface by weight from a hidden Typeface method found by
 * reflection, and otherwise it builds one from a font file with a 'wght' variation scaled by the
 * font size. Both paths store typefaces in one static map keyed by "weight|type".
 */
package com.android.mail.utils;

import android.database.ContentObserver;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import com.vivo.email.app.OsProperties;
import com.vivo.email.libs.ReferencesKt;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class Rom13FontWeightManager {
    /**
     * Stays null on older ROMs or when the read fails, and applyFontWeight then does nothing.
     */
    private volatile Long fontType;
    /**
     * Null leaves the style weight unscaled in getTypefaceForWeight.
     */
    private volatile Integer fontSize;
    /**
     * Filled lazily by getDefaultFontPath and kept once it is non-empty.
     */
    private String oldFontPath;
    private boolean oldDefaultFont = false;

    private Method vivoTypefaceMethod;

    /**
     * Read once at class load and used as the divisor when scaling weight by font size.
     */
    private static final int defaultSize = SystemProperties.getInt("persist.vivo.defaultsize", 550);

    /**
     * Static and shared by both typeface paths; keys hold type 1 or 3 from getTypeface and the
     * file weight from getTypefaceForWeight.
     */
    private static HashMap<String, Typeface> typefaceCache = new HashMap<>();

    private static volatile Rom13FontWeightManager instance;

    public static Rom13FontWeightManager getInstance() {
        if (instance == null) {
            synchronized (Rom13FontWeightManager.class) {
                if (instance == null) {
                    instance = new Rom13FontWeightManager();
                }
            }
        }
        return instance;
    }

    private Rom13FontWeightManager() {
        // On older ROMs every field keeps its default, so fontType stays null.
        if (!OsProperties.isRom13OrLater()) {
            return;
        }
        try {
            fontType = Settings.System.getLong(ReferencesKt.getAppContext().getContentResolver(), "cur_font_type", 0);
            if (OsProperties.isRom14OrLater()) {
                oldDefaultFont = Settings.Global.getInt(ReferencesKt.getAppContext().getContentResolver(), "cur_old_def_font_type", 0) == 1;
            }
            // Changes to cur_font_type refresh both fontType and oldDefaultFont.
            ReferencesKt.getAppContext().getContentResolver().registerContentObserver(
                    Settings.System.getUriFor("cur_font_type"),
                    false,
                    new ContentObserver(new Handler(Looper.getMainLooper())) {
                        @Override
                        public void onChange(boolean selfChange) {
                            fontType = Settings.System.getLong(ReferencesKt.getAppContext().getContentResolver(), "cur_font_type", 0);
                            if (OsProperties.isRom14OrLater()) {
                                oldDefaultFont = Settings.Global.getInt(ReferencesKt.getAppContext().getContentResolver(), "cur_old_def_font_type", 0) == 1;
                            }
                        }
                    }
            );
        } catch (Exception e) {
            EmailLog.e("Rom13FontWeightManager", "init font error, will use default " + e.getMessage());
        }
        // A separate try, so a failure while reading the font type does not stop the size
        // tracking.
        try {
            fontSize = SystemProperties.getInt("persist.system.vivo.fontsize", defaultSize);
            // Re-reads the size property whenever the font_scale setting changes.
            ReferencesKt.getAppContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("font_scale"),
                    false,
                    new ContentObserver(new Handler(Looper.getMainLooper())) {
                        @Override
                        public void onChange(boolean selfChange) {
                            fontSize = SystemProperties.getInt("persist.system.vivo.fontsize", defaultSize);
                        }
                    }
            );
        } catch (Exception e) {
            EmailLog.e("Rom13FontWeightManager", "init font size error, will use default width " + e.getMessage());
        }
    }

    /**
     * @return 当前字体配置类型
     */
    public long getFontType() {
        // Reads the volatile field once, so a change from the observer cannot slip in between the
        // null check and the return.
        Long type = fontType;
        return type == null ? 0 : type;
    }

    /**
     * @return 当前字体是否是老默认字体
     */
    public boolean isOldDefaultFont() {
        return oldDefaultFont;
    }

    public void applyFont(TextView tv, int style) {
        // Uses weight 1 and the non-bold fallback.
        applyFontWeight(tv, style, 1, false);
    }

    private String getFontPath(int fontType) {
        String fontPath;
        switch (fontType) {
            // Only type 2 under zh_CN selects the fixed file, and on ROM 14 or later only when
            // that file exists.
            case 2:
                if (FontWeightUtils.isChineseLocale()) {
                    if (OsProperties.isRom14OrLater() && !FontWeightUtils.fileExists("system/fonts/HYLiLiangHeiJ.ttf")) {
                        fontPath = getDefaultFontPath();
                    } else {
                        fontPath = "system/fonts/HYLiLiangHeiJ.ttf";
                    }
                } else {
                    fontPath = getDefaultFontPath();
                }
                break;
            default:
                fontPath = getDefaultFontPath();
                break;
        }
        return fontPath;
    }

    private String getDefaultFontPath() {
        // Reads the old default path from global settings; if it is still empty, the fixed
        // fallback path is returned.
        if (OsProperties.isRom14OrLater() && oldDefaultFont) {
            if (TextUtils.isEmpty(oldFontPath)) {
                oldFontPath = Settings.Global.getString(ReferencesKt.getAppContext().getContentResolver(), "old_def_font_path");
            }
            if (!TextUtils.isEmpty(oldFontPath)) {
                return oldFontPath;
            }
        }
        return "system/fonts/DroidSansFallbackMonster.ttf";
    }

    private Typeface getTypeface(int weight, boolean italic) {
        HashMap<String, Typeface> typefaceCache = this.typefaceCache;
        String key;
        // Weight 70 gives the key "70|3" with the old default font and "70|1" with the system
        // font.
        if (oldDefaultFont) {
            // 老默认字体使用 fontType 3 作为 key
            key = FontWeightUtils.buildFontKey(weight, 3);
        } else {
            // font type不为0时，返回默认字体
            if (fontType != 0) {
                // A non-default font type gets a stock typeface and nothing is cached; callers
                // reach this code only after applyFontWeight has checked that fontType is not
                // null.
                return italic ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
            }
            // system_font
            key = FontWeightUtils.buildFontKey(weight, 1);
        }
        if (typefaceCache.containsKey(key)) {
            return typefaceCache.get(key);
        }
        try {
            Class<?> TypefaceClz = Class.forName("android.graphics.Typeface");
            if (TypefaceClz != null) {
                if (vivoTypefaceMethod == null) {
                    vivoTypefaceMethod = TypefaceClz.getDeclaredMethod("getVivoTypeface", int.class);
                    vivoTypefaceMethod.setAccessible(true);
                }
                if (vivoTypefaceMethod != null) {
                    // Invoked as a static method with the weight; a result that is not a Typeface
                    // is not cached, so the next call tries again.
                    Object result = vivoTypefaceMethod.invoke(TypefaceClz, weight);
                    if (result instanceof Typeface) {
                        Typeface typeface = (Typeface) result;
                        typefaceCache.put(key, typeface);
                        return typeface;
                    }
                }
            }
        } catch (Exception e) {
            EmailLog.e("Rom13FontWeightManager", "getVivoTypeface error :" + e.getMessage());
        }
        // Here the italic flag picks DEFAULT_BOLD when true.
        return italic ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
    }

    /**
     * @param fallbackBoldStyle 无法使用指定字体时，是否退回 Typeface.DEFAULT_BOLD
     */
    public void applyFontWeight(TextView textView, int style, int weight, boolean fallbackBoldStyle) {
        // Does nothing unless the constructor ran and set fontType.
        if (!OsProperties.isRom13OrLater() || fontType == null || textView == null) {
            return;
        }
        // On ROM 14 or later, style is passed as the weight and the weight argument goes unused.
        if (OsProperties.isRom14OrLater()) {
            // 通过系统 getVivoTypeface 获取字体
            textView.setTypeface(getTypeface(style, fallbackBoldStyle));
        } else {
            // 从字体文件按字重创建字体
            textView.setTypeface(getTypefaceForWeight(style, weight, fallbackBoldStyle));
        }
    }

    private Typeface getTypefaceForWeight(int style, int weight, boolean fallbackBoldStyle) {
        // Outside zh_CN, weight 2 falls back to 1.
        if (weight == 2 && !FontWeightUtils.isChineseLocale()) {
            // 非简体中文环境下不使用粗体字体文件
            weight = 1;
        }
        Typeface typeface = null;
        int fontWeightScale = style;
        // Any font type other than 0 skips loading and returns the stock fallback.
        if (fontType == 0) {
            if (fontSize != null) {
                // 按当前字体大小相对默认大小的比例调整字重
                fontWeightScale = (int) (fontSize * 1.0f / defaultSize * style);
            }
            // 加载本地字体
            typeface = typefaceCache.get(FontWeightUtils.buildFontKey(fontWeightScale, weight));
            if (typeface == null) {
                try {
                    // The weight value is what the font type switch uses, so weight 2 under zh_CN
                    // selects the fixed file and other values select the default path.
                    String fontPath = getFontPath(weight);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // 设置 wght 参数
                        typeface = new Typeface.Builder(fontPath)
                                .setFontVariationSettings("'wght' " + (fontWeightScale * 10))
                                .build();
                    } else {
                        // Below Android O no variation is applied, so every scaled weight loads
                        // the same file but is cached under its own key.
                        typeface = Typeface.createFromFile(fontPath);
                    }
                    typefaceCache.put(FontWeightUtils.buildFontKey(fontWeightScale, weight), typeface);
                    return typeface;
                } catch (Exception e) {
                    // A failed load returns the fallback without caching it, so the next call
                    // retries the file.
                    return fallbackBoldStyle ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
                }
            }
        }
        if (typeface == null) {
            typeface = fallbackBoldStyle ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        }
        return typeface;
    }
}
