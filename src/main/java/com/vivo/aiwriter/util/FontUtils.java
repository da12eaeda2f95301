/*
 * Chooses a Typeface for a TextView from the Funtouch OS version, whether the font symlink at
 * vivoFontPath points at the fallback font, and the system font size setting. applyFont drives the
 * flow: it builds a variation string through buildWeightVariation, which may scale weights with
 * fitSystemFontWeight, loads that string through createTypeface, and otherwise falls back to a
 * system-path font or to plain DEFAULT or DEFAULT_BOLD. Created typefaces are cached in the static
 * typefaceCache, keyed by path, settings and flag, and are also recorded in variantTypefaces or
 * legacyTypefaces. FontWeight maps each named weight to a legacy value, a weight-axis value and a
 * family name.
 */
package com.vivo.aiwriter.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.FtBuild;
import android.provider.Settings;
import android.system.Os;
import android.text.TextUtils;
import android.widget.TextView;

import com.vivo.ai.gpt.kit.utils.SystemPropertiesCompat;

import app.draritia.util.Logger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 字体工具类
 */
public class FontUtils {

    private static final String TAG = "FontUtils";

    /**
     * 默认字体size
     */
    public static final int defaultFontSize =
            SystemPropertiesCompat.getIntWithDefault("persist.vivo.defaultsize", 550);

    /**
     * 默认字体名称
     */
    public static String fallbackFontName = "DroidSansFallbackBBK";

    /**
     * VivoFont 字体路径
     */
    public static String vivoFontPath =
            Build.VERSION.SDK_INT > 30 ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";

    /**
     * Collects typefaces built with the weight axis while the vivo font is active; this class only
     * ever adds to it.
     */
    public static HashSet<Typeface> variantTypefaces = new HashSet<>();

    /**
     * Collects typefaces built from the current system font path in createTypeface, and those
     * built for the old default font in applyFont.
     */
    public static HashSet<Typeface> legacyTypefaces = new HashSet<>();

    /**
     * 缓存 Typeface
     */
    public static HashMap<String, Typeface> typefaceCache = new HashMap<>();

    /**
     * 反射获取PROPERTY
     */
    public static Class<?> systemPropertiesClass;
    /**
     * Reflection handles resolved lazily by fitSystemFontWeight the first time the compat property
     * read throws, then reused on later calls.
     */
    public static Method getSystemPropertyMethod;
    /**
     * null means not yet determined; isVivoFontActive stores a result here only after a successful
     * readlink, so a failed read is retried on the next call.
     */
    public static Boolean vivoFontCache = null;

    static {
        // 类加载时检查一次系统版本
        isFuntouchAtLeast14();
    }

    /**
     * 字体粗细
     */
    public enum FontWeight {
        /**
         * Each legacy constant pairs a legacy weight from 300 to 950 with a family name and axis
         * value, with each two neighbouring weights sharing one pair; for example, LEGACY_W650
         * maps to sans-serif-medium and 500.
         */
        LEGACY_W300(300, "sans-serif-extrallight", 200, true),
        LEGACY_W350(350, "sans-serif-extrallight", 200, true),
        LEGACY_W400(400, "sans-serif-light", 300, true),
        LEGACY_W450(450, "sans-serif-light", 300, true),
        LEGACY_W500(500, "sans-serif", 400, true),
        LEGACY_W550(550, "sans-serif", 400, true),
        LEGACY_W600(600, "sans-serif-medium", 500, true),
        LEGACY_W650(650, "sans-serif-medium", 500, true),
        LEGACY_W700(700, "sans-serif-semibold", 600, true),
        LEGACY_W750(750, "sans-serif-semibold", 600, true),
        LEGACY_W800(800, "sans-serif-bold", 700, true),
        LEGACY_W850(850, "sans-serif-bold", 700, true),
        LEGACY_W900(900, "sans-serif-extrabold", 800, true),
        LEGACY_W950(950, "sans-serif-extrabold", 800, true),
        /**
         * The OOS4 constants hold axis values 100 to 800 with a legacy value 100 above them,
         * except W100, whose legacy value of 300 is 200 above.
         */
        OOS4_W100(300, "sans-serif-thin", 100, false),
        OOS4_W200(300, "sans-serif-extrallight", 200, false),
        OOS4_W300(400, "sans-serif-light", 300, false),
        OOS4_W400(500, "sans-serif", 400, false),
        OOS4_W500(600, "sans-serif-medium", 500, false),
        OOS4_W600(700, "sans-serif-semibold", 600, false),
        OOS4_W700(800, "sans-serif-bold", 700, false),
        OOS4_W800(900, "sans-serif-extrabold", 800, false);

        /**
         * Thresholds used by getFallbackFont: any weight strictly above them gets DEFAULT_BOLD.
         */
        private static final int WEIGHT_NORMAL_LEGACY = 550;
        private static final int WEIGHT_NORMAL_OOS4 = 400;
        public static final FontWeight LEGACY_SANS_SERIF_THIN = LEGACY_W400;
        public static final FontWeight LEGACY_SANS_SERIF_LIGHT = LEGACY_W450;
        public static final FontWeight LEGACY_SANS_SERIF_MEDIUM = LEGACY_W600;
        public static final FontWeight LEGACY_SANS_SERIF_BLACK = LEGACY_W500; // 注意是LEGACY_W500而不是LEGACY_W900
        public static final FontWeight LEGACY_TEXT_STYLE_BOLD = LEGACY_W650;
        public static final FontWeight LEGACY_SANS_SERIF = LEGACY_W550;
        public static final FontWeight LEGACY_DEFAULT = LEGACY_SANS_SERIF;

        FontWeight(int legacyValue, String oos4Name, int oos4Value, boolean isLegacy) {
            this.legacyValue = legacyValue;
            this.oos4Name = oos4Name;
            this.oos4Value = oos4Value;
            this.isLegacy = isLegacy;
        }

        private String oos4Name;
        private int legacyValue;
        private int oos4Value;
        private boolean isLegacy;

        /**
         * Only exact multiples of 50 from 300 to 950 match a constant; any other value, such as
         * 560 or 100, falls back to LEGACY_W550.
         */
        public static FontWeight getAsLegacy(int value) {
            switch (value) {
                case 300 -> {
                    return LEGACY_W300;
                }
                case 350 -> {
                    return LEGACY_W350;
                }
                case 400 -> {
                    return LEGACY_W400;
                }
                case 450 -> {
                    return LEGACY_W450;
                }
                case 500 -> {
                    return LEGACY_W500;
                }
                case 550 -> {
                    return LEGACY_W550;
                }
                case 600 -> {
                    return LEGACY_W600;
                }
                case 650 -> {
                    return LEGACY_W650;
                }
                case 700 -> {
                    return LEGACY_W700;
                }
                case 750 -> {
                    return LEGACY_W750;
                }
                case 800 -> {
                    return LEGACY_W800;
                }
                case 850 -> {
                    return LEGACY_W850;
                }
                case 900 -> {
                    return LEGACY_W900;
                }
                case 950 -> {
                    return LEGACY_W950;
                }
                default -> {
                    return LEGACY_W550;
                }
            }
        }

        /**
         * Example: LEGACY_W600 has a legacy value of 600, above 550, so it is bold in legacy mode,
         * and an axis value of 500, above 400, so it is bold in oos4 mode too; LEGACY_W550 gives
         * DEFAULT in both modes.
         */
        public Typeface getFallbackFont(boolean oos4) {
            if (oos4) {
                if (oos4Value > WEIGHT_NORMAL_OOS4) {
                    return Typeface.DEFAULT_BOLD;
                }
            } else {
                if (legacyValue > WEIGHT_NORMAL_LEGACY) {
                    return Typeface.DEFAULT_BOLD;
                }
            }
            return Typeface.DEFAULT;
        }

        public int getLegacyValue() {
            return legacyValue;
        }

        public String getOos4Name() {
            return oos4Name;
        }

        public int getOos4Value() {
            return oos4Value;
        }

        @Override
        public String toString() {
            return "FontWeight{"
                    + "oos4Name='" + oos4Name + '\''
                    + ", legacyValue=" + legacyValue
                    + ", oos4Value=" + oos4Value
                    + ", isLegacy=" + isLegacy
                    + '}';
        }
    }

    /**
     * In oos4 mode the axis value is used and opsz is clamped to 10..22, so LEGACY_W600 with opsz
     * 30 and no fitting gives 'wght' 500, 'opsz' 22. Otherwise only a weight is emitted, converted
     * from the legacy value by dropping one hundred step: 650 becomes (6 - 1) * 100 = 500, and a
     * two-digit value such as 55 becomes (5 - 1) * 100 = 400.
     */
    public static String buildWeightVariation(boolean oos4, FontWeight fontWeight, boolean fitSystemFont, int opsz) {
    if (oos4) {
        int fontWeightValue = fontWeight.getOos4Value();
        if (fitSystemFont) {
            // Fitting is applied after the axis value is chosen, so the system font size scales
            // the final weight.
            fontWeightValue = fitSystemFontWeight(fontWeightValue);
        }
        return "'wght' " + fontWeightValue + ", 'opsz' " + Integer.min(22, Integer.max(10, opsz));
    } else {
        int fontWeightValue = fontWeight.getLegacyValue();
        return "'wght' "
                + ((fitSystemFont
                ? fitSystemFontWeight(fontWeightValue >= 100 ? (fontWeightValue / 100 - 1) * 100 : (fontWeightValue
                / 10 - 1) * 100)
                : fontWeightValue >= 100 ? (fontWeightValue / 100 - 1) * 100 : (fontWeightValue / 10 - 1) * 100));
    }
}

    /**
     * True only for an OS named Funtouch whose version parses as a float of at least 14. Null
     * values give false, and any Throwable, such as a version like 14.0.1 that Float.valueOf
     * rejects, is logged and gives false.
     */
    public static boolean isFuntouchAtLeast14() {
        try {
            String osName = FtBuild.getOsName();
            String osVersion = FtBuild.getOsVersion();
            if (osName == null || osVersion == null) {
                return false;
            }
            return "Funtouch".equals(osName) && Float.valueOf(osVersion) >= 14;
        } catch (Throwable error) {
            Logger.debug(TAG, "init os info error, " + error);
        }
        return false;
    }

    public static boolean isVivoFontActive() {
        if (vivoFontCache == null) {
            try {
                // The assignment stores the boxed result in the cache and also returns it; the
                // symlink target must contain fallbackFontName for the vivo font to count as
                // active.
                return vivoFontCache = Os.readlink(vivoFontPath).contains(fallbackFontName);
            } catch (Exception e) {
                Logger.debug(TAG, e.getMessage());
                return false;
            }
        }
        return vivoFontCache;
    }

    @SuppressLint("SecDev_Quality_DR_31")
    public static Typeface createTypeface(Context context, String fontPath, String variationSettings,
                                             boolean isOos4) {
        // The key is a plain concatenation of the path, then for example 'wght' 400, then false,
        // so the same path with different settings or a different flag is cached separately.
        String cacheKey = fontPath + variationSettings + isOos4;
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }

        Typeface localTypeface = typefaceCache.get(cacheKey);
        if (localTypeface == null) {
            try {
                // These two bundled fonts are loaded from the app's assets and ignore
                // variationSettings; other paths are treated as files and built with the variation
                // string when one is given.
                if (TextUtils.equals(fontPath, "fonts/vivoLST-Medium.ttf") || TextUtils.equals(fontPath,
                        "fonts/vivoLST-light.ttf")) {
                    localTypeface = Typeface.createFromAsset(context.getAssets(), fontPath);
                } else if (!TextUtils.isEmpty(variationSettings)) {
                    localTypeface = new Typeface.Builder(fontPath).setFontVariationSettings(variationSettings).build();
                } else {
                    localTypeface = Typeface.createFromFile(fontPath);
                }
            } catch (Exception e) {
                // On failure localTypeface stays null and nothing is cached, so the next call with
                // the same key tries again.
                Logger.error(TAG, "createTypefaceVariant", e);
            }
            if (localTypeface != null) {
                typefaceCache.put(cacheKey, localTypeface);
                // A typeface from the current system font path is also recorded in
                // legacyTypefaces, whatever settings were used.
                if (TextUtils.equals(fontPath, getSystemFontPath())) {
                    legacyTypefaces.add(localTypeface);
                }
            }
        }
        return localTypeface;
    }

    public static void applyFont(Context context, TextView textView, FontWeight weight) {
        Typeface targetTypeface = null;
        String variationSettings = "";
        boolean oos4 = false;
        String systemFontPath = getSystemFontPath();
        String fontPath = systemFontPath;
        if (textView != null) {
            // Text size in pixels divided by density gives the optical size in dp; for example, 42
            // px at density 3 gives opsz 14.
            int opsz = (int) (textView.getPaint().getTextSize() / textView.getResources().getDisplayMetrics().density);
            boolean availableForFontVariant = isVivoFontActive();
            boolean availableForAPI = isFuntouchAtLeast14();

            /* Font Weight Processor */
            if (availableForAPI) {
                // Below Funtouch 14 this block is skipped and variationSettings stays empty, so
                // control reaches the fallback. When the vivo font is active, the axis weight with
                // opsz, fitted to the system size, is used on the system font path.
                if (availableForFontVariant) {
                    variationSettings = buildWeightVariation(true, weight, true, opsz);
                    fontPath = getSystemFontPath();
                } else {
                    /* old default font */
                    oos4 = (android.provider.Settings.Global.getInt(context.getContentResolver(),
                            "cur_old_def_font_type", 0) == 1);
                    // A global cur_old_def_font_type of 1 selects the old default font, with its
                    // path taken from old_def_font_path, the converted legacy weight and no opsz;
                    // any other value leaves variationSettings empty.
                    if (oos4) {
                        variationSettings = buildWeightVariation(false, weight, true, opsz);
                        fontPath = Settings.Global.getString(context.getContentResolver(), "old_def_font_path");
                    }
                }
            }
            if (!TextUtils.isEmpty(variationSettings)) {
                // Both createTypeface calls in this method pass false as the flag.
                targetTypeface = createTypeface(context, fontPath, variationSettings, false);
            }
            if (targetTypeface != null) {
                // Each created typeface is tracked by the branch that produced it, and the
                // old-default-font case goes into legacyTypefaces.
                if (availableForFontVariant) {
                    variantTypefaces.add(targetTypeface);
                } else {
                    if (oos4) {
                        legacyTypefaces.add(targetTypeface);
                    }
                }
            }

            /* fallback */
            if (targetTypeface == null) {
                String fallbackVariationSettings = "";
                // The fallback string fits the legacy value directly, so LEGACY_W600 starts from
                // 600 here, not from the converted 500.
                if (TextUtils.equals(systemFontPath, getSystemFontPath())) {
                    fallbackVariationSettings = "'wght' " + fitSystemFontWeight(weight.getLegacyValue());
                }
                // When the vivo font is not active this picks DEFAULT or DEFAULT_BOLD from the
                // legacy value; otherwise it loads the system font with the fallback weight.
                targetTypeface = (!isVivoFontActive() && TextUtils.equals(systemFontPath, getSystemFontPath())) ? weight.getFallbackFont(false) : createTypeface(context, systemFontPath, fallbackVariationSettings, false);
            }
            if (targetTypeface == null) {
                // Last resort when loading the system font also failed, so setTypeface is always
                // given one of the default typefaces rather than null.
                targetTypeface = weight.getFallbackFont(false);
            }
            textView.setTypeface(targetTypeface);
        }
    }

    public static int fitSystemFontWeight(int fontWeight) {
        // The weight is returned unchanged unless the vivo font is active.
        if (isVivoFontActive()) {
            // 如果是原来的fontWeight应该乘10
            if (fontWeight > 0 && fontWeight < 100) {
                fontWeight = fontWeight * 10;
            }
            int font_size;
                try {
                    // If the compat read throws, the same property is read through reflection on
                    // android.os.SystemProperties.get, with the class and method kept in statics.
                    font_size = SystemPropertiesCompat.getIntWithDefault("persist.system.vivo.fontsize", defaultFontSize);
                } catch (Exception e) {
                    Logger.debug(TAG,"fitSystemFontWeight : e" + e);
                    int fontSize;
                    String result = String.valueOf(defaultFontSize);
                    try {
                        if (systemPropertiesClass == null) {
                            systemPropertiesClass = Class.forName("android.os.SystemProperties");
                        }

                        if (getSystemPropertyMethod == null) {
                            getSystemPropertyMethod = systemPropertiesClass.getDeclaredMethod("get", new Class[]{String.class});
                        }

                        result = (String) getSystemPropertyMethod.invoke(systemPropertiesClass, "persist.system.vivo.fontsize");
                    } catch (Exception ex) {
                        Logger.info(TAG,"reflectGetSystemFontWeight e = " + ex);
                    }

                    try {
                        // A null or non-numeric result throws NumberFormatException and falls back
                        // to defaultFontSize, which makes the scale factor 1.
                        fontSize = Integer.parseInt(result);
                    } catch (NumberFormatException ex) {
                        fontSize = defaultFontSize;
                        Logger.debug(TAG,"reflectGetSystemFontWeight NumberFormatException ：" + fontSize + " value :" + result);
                    }
                    font_size = fontSize;
                }
                // Scales by the current size over the default size: weight 500 with font size 660
                // and default 550 gives 500 * 1.2 = 600, and the float result is truncated toward
                // zero.
                fontWeight = (int) (fontWeight * (font_size * 1.0f / defaultFontSize));
        }
        return fontWeight;
    }

    public static String getSystemFontPath() {
        try {
            boolean overOS15 = false;
            String osName = FtBuild.getOsName();
            String osVersion = FtBuild.getOsVersion();
            if (osName == null || osVersion == null) {
                return "/system/fonts/DroidSansFallbackMonster.ttf";
            }
            // Funtouch 15 or later uses the variable vivoSansSCVF file, while missing, other or
            // unparsable OS info falls back to DroidSansFallbackMonster. Nothing is cached, so
            // each call reads the OS info again.
            overOS15 = "Funtouch".equals(osName) && Float.valueOf(osVersion) >= 15;
            return overOS15 ? "/system/fonts/vivoSansSCVF.ttf" : "/system/fonts/DroidSansFallbackMonster.ttf";
        } catch (Throwable error) {
            Logger.debug(TAG, "init os info error, " + error);
        }
        return "/system/fonts/DroidSansFallbackMonster.ttf";
    }
}
