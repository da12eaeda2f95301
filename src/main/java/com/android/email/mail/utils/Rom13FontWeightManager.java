/*
 * Picks a Typeface for TextViews from the system font settings on OS 13 and later. The lazily
 * created singleton reads the font type, the old-default-font flag and a font size property in its
 * constructor, then keeps them current through ContentObservers on the main looper. On OS 14 and
 * later, applyFontWeight fetches a platform typeface by reflection; on OS 13 it builds a
 * variable-weight typeface from a font file, scaling the weight by font size. Both paths share a
 * static cache keyed by weight and level, and fall back to DEFAULT or DEFAULT_BOLD on failure.
 */
package com.android.email.mail.utils;

import android.database.ContentObserver;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.mail.utils.EmailLog;
import com.vivo.email.libs.ReferencesKt;
import com.vivo.email.util.OsProperties;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class Rom13FontWeightManager {

    /**
     * Filled from Global settings on first need and reused while non-empty.
     */
    private String customFontPath;

    private boolean oldDefFontEnabled = false;

    private static volatile Rom13FontWeightManager instance;

    /**
     * Stays null below OS 13 or when the constructor's read throws, and then applyFontWeight does
     * nothing. Fields are volatile because the main-thread observers rewrite them.
     */
    private volatile Long fontType;
    private volatile Integer fontSize;

    private static HashMap<String, Typeface> typefaceCache = new HashMap<>();

    /**
     * Baseline for weight scaling in createTypeface; 550 when the property is unset.
     */
    private static final int defaultFontSize = SystemProperties.getInt("persist.vivo.defaultsize", 550);

    /* 方法缓存 */
    private Method vivoTypefaceMethod;

    private Rom13FontWeightManager() {
        if (OsProperties.isOs13OrLater()) {
            try {
                fontType = Settings.System.getLong(ReferencesKt.getApplication().getContentResolver(),
                        "cur_font_type", 0);
                if (OsProperties.isOs14OrLater()) {
                    oldDefFontEnabled = Settings.Global.getInt(ReferencesKt.getApplication().getContentResolver(),
                           "cur_old_def_font_type", 0) == 1;
                }

                // The observer listens only to cur_font_type, so the old-default flag is refreshed
                // only when the font type changes.
                ReferencesKt.getApplication().getContentResolver().registerContentObserver(
                        Settings.System.getUriFor("cur_font_type"),
                        false,
                        new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        fontType = Settings.System.getLong(ReferencesKt.getApplication().getContentResolver(),
                                "cur_font_type", 0);
                        if (OsProperties.isOs14OrLater()) {
                            oldDefFontEnabled = Settings.Global.getInt(ReferencesKt.getApplication().getContentResolver(),
                                    "cur_old_def_font_type", 0) == 1;
                        }
                    }
                });
            } catch (Exception e) {
                EmailLog.i("Rom13FontWeightManager",
                        "init font error, will use default " + e.getMessage());
            }
            // Kept in its own try so that a failure in the font type setup does not stop font size
            // tracking.
            try {
                fontSize = SystemProperties.getInt("persist.system.vivo.fontsize", defaultFontSize);
                // Triggered by font_scale changes, but the new value is read from the system
                // property rather than from the setting.
                ReferencesKt.getApplication().getContentResolver().registerContentObserver(
                        Settings.System.getUriFor("font_scale"), false, new ContentObserver(new Handler(
                                Looper.getMainLooper())) {
                            @Override
                            public void onChange(boolean selfChange) {
                                fontSize = SystemProperties.getInt("persist.system.vivo.fontsize", defaultFontSize);
                            }
                        });
            } catch (Exception e) {
                EmailLog.i("Rom13FontWeightManager",
                        "init font size error, will use default width " + e.getMessage());
            }
        }
    }

    private String resolveFontPath() {
        if (OsProperties.isOs14OrLater() && oldDefFontEnabled) {
            if (TextUtils.isEmpty(customFontPath)) {
                customFontPath = Settings.Global.getString(
                        ReferencesKt.getApplication().getContentResolver(),"old_def_font_path");
            }
            if (!TextUtils.isEmpty(customFontPath)) {
                return customFontPath;
            }
        }
        return "system/fonts/DroidSansFallbackMonster.ttf";

    }

    /**
     * 0 when fontType was never read.
     */
    public long getFontType() {
        // Read once into a local so the null check and unboxing see the same value while an
        // observer may be writing.
        Long type = fontType;
        return type == null ? 0 : type;
    }

    public boolean isOldDefFontEnabled() {
        return oldDefFontEnabled;
    }


    private Typeface loadVivoTypeface(int fontTypeFlag, boolean bold) {
        String cacheKey;
        // Level 3 marks old-default-font entries and level 1 regular ones, so the two modes never
        // share a cache slot.
        if (oldDefFontEnabled) {
            cacheKey = FontWeightUtils.makeKey(fontTypeFlag, 3);
        } else {
            // A non-zero font type means a user font is chosen, so the plain defaults are returned
            // without touching the cache.
            if (fontType != 0 ) {
                return bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
            }
            cacheKey = FontWeightUtils.makeKey(fontTypeFlag, 1);
        }

        if (typefaceCache.containsKey(cacheKey)) {
            return typefaceCache.get(cacheKey);
        }

        try {
            Class<?> typefaceClass = Class.forName("android.graphics.Typeface");
            // The reflective lookup is done once and kept in a field for later calls.
            if (vivoTypefaceMethod == null) {
                vivoTypefaceMethod = typefaceClass.getDeclaredMethod("getVivoTypeface", int.class);
                vivoTypefaceMethod.setAccessible(true);
            }
            if (vivoTypefaceMethod != null) {
                Object result = vivoTypefaceMethod.invoke(typefaceClass, fontTypeFlag);

                // A result that is not a Typeface is not cached, so the lookup is tried again on
                // the next call.
                if (result instanceof Typeface) {
                    Typeface typeface = (Typeface) result;
                    typefaceCache.put(cacheKey, typeface);
                    return typeface;
                }
            }
        } catch (Exception e) {
            EmailLog.i("Rom13FontWeightManager", "getVivoTypeface error :" + e.getMessage());
        }
        return bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
    }

    private Typeface createTypeface(int weight, int fontWeightLevel, boolean isBold) {
        // Level 2 only applies in a Chinese locale; elsewhere it is lowered to the regular level
        // 1.
        if(fontWeightLevel == 2 && !FontWeightUtils.isChineseLocale()) {
            fontWeightLevel = 1;
        }
        if (fontType == 0) {
            if (fontSize != null) {
                // Example: fontSize 660, default 550, weight 50 gives 660/550*50 = 60, which
                // becomes 'wght' 600 below.
                weight = (int) (fontSize * 1.0f / defaultFontSize * weight);
            }
            // The key uses the scaled weight, so each font size caches its own typeface.
            Typeface typeface = typefaceCache.get(FontWeightUtils.makeKey(weight, fontWeightLevel));
            if (typeface == null) {
                try {
                    //使用动态字重设置字体样式
                    String fontFilePath;
                    fontFilePath = getFontPath(fontWeightLevel);
                    typeface = new Typeface.Builder(fontFilePath)
                                .setFontVariationSettings("'wght' " + weight * 10)
                                .build();
                    typefaceCache.put(FontWeightUtils.makeKey(weight, fontWeightLevel), typeface);
                } catch (Exception e) {
                    // Failures are not cached, so building is retried on each call.
                    return isBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
                }

            }
            return typeface;
        }
        return isBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
    }

    /**
     * Double-checked locking; the volatile instance field makes the constructed object visible to
     * other threads.
     */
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

    /**
     * Uses the flag as the weight at regular level 1, not bold.
     */
    public void applyRegularFontWeight(TextView textView, int fontTypeFlag) {
        applyFontWeight(textView, fontTypeFlag, 1, false);
    }

    /** Applies the weight (an os_2_0_text_weight_* value) at the regular font level. */
    public void applyFontWeight(TextView textView, int fontWeight) {
        applyFontWeight(textView, fontWeight, 1, false);
    }

    public void setFontWeight(TextView textView, int fontWeight) {
        applyFontWeight(textView, fontWeight);
    }

    public void applyFontWeight(TextView textView, int fontTypeFlag, int fontWeightLevel, boolean isBold) {
        // Does nothing when textView is null, below OS 13, or when the font type could not be
        // read.
        if (OsProperties.isOs13OrLater() && fontType != null && textView != null) {
            if (OsProperties.isOs14OrLater()) {
                textView.setTypeface(loadVivoTypeface(fontTypeFlag, isBold));
            } else {
                textView.setTypeface(createTypeface(fontTypeFlag, fontWeightLevel, isBold));
            }
        }
    }

    /**
     * Level 2 in a Chinese locale selects a dedicated font file, but on OS 14 and later only if
     * that file exists. Every other case uses resolveFontPath.
     */
    public String getFontPath(int fontWeightLevel) {
        if(fontWeightLevel != 2) {
            return resolveFontPath();
        }

        if(FontWeightUtils.isChineseLocale()) {
            if (OsProperties.isOs14OrLater() && !FontWeightUtils.fileExists("system/fonts/HYLiLiangHeiJ.ttf")) {
                return resolveFontPath();
            }
            return "system/fonts/HYLiLiangHeiJ.ttf";
        } else {
            return resolveFontPath();
        }
    }
}
