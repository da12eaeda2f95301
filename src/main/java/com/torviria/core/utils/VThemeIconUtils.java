package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;

/**
 * Theme colour and corner ("fillet") lookups shared by the widgets.
 * <p>
 * The ROM may publish a system colour palette (an int[] of at least 13 tones, index 1 the primary
 * colour, 2 the day text colour, 12 the day divider) and a corner level 0..3. When it publishes
 * none, getSystemPrimaryColor() is -1, the fillet level is -1 and {@link #applySystemColor}
 * falls back to {@link ISystemColorRom14#setViewDefaultColor()}.
 */
public class VThemeIconUtils {
    private static final String TAG = "VThemeIconUtils";

    /** Receives the colours a widget should follow; every step has a no-op default. */
    public interface ISystemColorRom14 {
        default void setMyDynamicColor() {
        }

        default void setMyDynamicColorNightMode() {
        }

        default void setSystemColorByDayModeRom14(int[] colors) {
        }

        default void setSystemColorNightModeRom14(int[] colors) {
        }

        default void setSystemColorRom13AndLess(float romVersion) {
        }

        default void setViewDefaultColor() {
        }
    }

    // Palettes and tones of the system colour set, used by getSystemColor(Context, int, int).
    public static final int BASE_PALETTE = 0;
    public static final int ACCENT_PALETTE = 1;
    public static final int NEUTRAL_COLOR_GROUP = BASE_PALETTE;
    public static final int ACCENT_COLOR_GROUP = ACCENT_PALETTE;
    public static final int SYSTEM_COLOR_SET = BASE_PALETTE;
    public static final int THEME_COLOR_GROUP = ACCENT_PALETTE;
    public static final int THEME_COLOR_TYPE = ACCENT_PALETTE;
    public static final int TONE_BACKGROUND = 1;
    public static final int TONE_TEXT = 2;
    public static final int TONE_CONTRAST = 3;
    public static final int TONE_DIVIDER = 12;
    public static final int TONE_HIGHLIGHT = 1;
    public static final int TONE_HIGHLIGHT_NIGHT = 6;
    public static final int TONE_SELECTOR_NIGHT = 7;
    public static final int LIGHT_TEXT_COLOR = 2;
    public static final int LIGHT_BACKGROUND_COLOR = 1;
    public static final int LIGHT_STROKE_COLOR = 12;
    public static final int NIGHT_TEXT_COLOR = 6;
    public static final int TEXT_COLOR_DAY = 2;
    public static final int TEXT_COLOR_NIGHT = 6;
    public static final int HINT_COLOR_DAY = 4;
    public static final int HINT_COLOR_NIGHT = 8;
    public static final int STROKE_COLOR_DAY = 12;
    public static final int ACCENT_COLOR_DAY = 1;
    public static final int ACCENT_COLOR_NIGHT = 6;
    public static final int DAY_COLOR_LEVEL = 1;
    public static final int NIGHT_COLOR_LEVEL = 6;
    public static final int THEME_COLOR_INDEX = 1;

    // Named system colours with the value used when the system has none.
    public static final String PRIMARY_N40 = "system_accent1_600";
    public static final int PRIMARY_N40_DEFAULT = 0xFF456FFF;
    public static final String NEUTRAL_N10 = "system_neutral1_900";
    public static final int NEUTRAL_N10_DEFAULT = 0xFF1B1B1F;
    public static final String MY_DYNAMIC_COLOR_KEY = "system_accent1_";
    public static final int MY_DYNAMIC_COLOR_LEVEL_DAY = 100;
    public static final int MY_DYNAMIC_COLOR_LEVEL_NIGHT = 800;

    private static final int DEFAULT_MAIN_COLOR = 0xFF456FFF;
    private static final int PALETTE_SIZE = 13;

    /** Whether widgets take the theme colour of the global theme at all. */
    public static boolean themeColorEnabled = true;
    // What the ROM published: a palette (null when none), a colour mode and a corner level.
    private static int[] sSystemColors;
    private static int sSystemColorMode = -1;
    private static int sFilletLevel = -1;
    private static int sCustomColor = -1;

    /** Sets the palette the ROM published (null for none); day palettes have 13 or more tones. */
    public static void setSystemColorSet(int[] colors, int colorMode, int filletLevel) {
        sSystemColors = colors;
        sSystemColorMode = colors == null ? -1 : colorMode;
        sFilletLevel = filletLevel;
    }

    // ---- day/night

    public static boolean isNightMode(Context context) {
        return context != null && (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isNightMode() {
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isDarkMode(Context context) {
        return isNightMode(context);
    }

    /** Disabled views use the higher alpha (0.4 rather than 0.3) at night. */
    public static boolean useHigherDisabledAlpha(Context context) {
        return isNightMode(context);
    }

    public static boolean isVectorDrawable(Context context) {
        return false;
    }

    // ---- system colour state

    public static boolean isSystemColorSet() {
        return sSystemColors != null;
    }

    public static boolean isSystemColorApplied() {
        return isSystemColorSet() && sSystemColorMode >= 0;
    }

    public static boolean isSystemColorModeEnabled() {
        return isSystemColorApplied();
    }

    public static boolean isSystemColorEnabled() {
        return isSystemColorApplied();
    }

    public static boolean isSystemColorValid() {
        return getSystemPrimaryColor() != -1;
    }

    public static int getSystemColorMode() {
        return sSystemColorMode;
    }

    /** The system primary colour, -1 when the ROM published none. */
    public static int getSystemPrimaryColor() {
        return sSystemColors != null && sSystemColors.length > 1 ? sSystemColors[1] : -1;
    }

    public static int getSystemAccentColor() {
        return getSystemPrimaryColor();
    }

    public static int getSystemColorRom13AndLess() {
        return getSystemPrimaryColor();
    }

    public static int getRom13SystemColor() {
        return getSystemPrimaryColor();
    }

    /** The version of the system colour feature: 1 once a palette is published, else 0. */
    public static int getSystemColorVersion() {
        return isSystemColorSet() ? 1 : 0;
    }

    public static boolean isUseCustomColor() {
        return sCustomColor != -1;
    }

    public static int getCustomColor() {
        return sCustomColor;
    }

    public static int getNightColor() {
        return toNightColor(getSystemPrimaryColor());
    }

    // ---- follow flags (widget attribute defaults)

    public static boolean getFollowSystemColor() {
        return true;
    }

    public static boolean getDefaultFollowSystemColor() {
        return getFollowSystemColor();
    }

    public static boolean isFollowSystemColor() {
        return getFollowSystemColor();
    }

    public static boolean isSystemColorRom13Above() {
        return getFollowSystemColor();
    }

    public static boolean getDefaultRomThemeIcon() {
        return true;
    }

    public static boolean getFollowSystemFillet() {
        return true;
    }

    public static boolean isFollowSystemFillet() {
        return getFollowSystemFillet();
    }

    public static boolean isThemeCornerEnabled() {
        return getFollowSystemFillet();
    }

    // ---- dispatch of the system colour to a widget

    /**
     * Hands the widget its colours: the night or day palette when it follows the system colour
     * and one is published, the single ROM 13 colour when only that is there, else its defaults.
     */
    public static void applySystemColor(Context context, boolean follow, ISystemColorRom14 callback) {
        if (callback == null) {
            return;
        }
        if (!follow || !isSystemColorApplied()) {
            callback.setViewDefaultColor();
        } else if (sSystemColors.length >= PALETTE_SIZE) {
            int[] colors = sSystemColors.clone();
            if (isNightMode(context)) {
                callback.setSystemColorNightModeRom14(colors);
            } else {
                callback.setSystemColorByDayModeRom14(colors);
            }
        } else {
            callback.setSystemColorRom13AndLess(VRomVersionUtils.getRomVersion());
        }
    }

    public static void setSystemColor(Context context, boolean follow, ISystemColorRom14 callback) {
        applySystemColor(context, follow, callback);
    }

    public static void applySystemColorRom14(Context context, boolean follow, ISystemColorRom14 callback) {
        applySystemColor(context, follow, callback);
    }

    public static void setSystemColorRom14(Context context, boolean follow, ISystemColorRom14 callback) {
        applySystemColor(context, follow, callback);
    }

    /** As applySystemColor; in material UI mode the widget's own dynamic colours come first. */
    public static void refreshSystemColor(Context context, boolean follow, ISystemColorRom14 callback, boolean materialUiMode) {
        if (materialUiMode && callback != null && follow) {
            if (isNightMode(context)) {
                callback.setMyDynamicColorNightMode();
            } else {
                callback.setMyDynamicColor();
            }
            return;
        }
        applySystemColor(context, follow, callback);
    }

    // ---- colours

    /** The theme's accent colour (android:colorAccent), or the toolkit blue when it has none. */
    public static int getThemeMainColor(Context context) {
        if (context == null) {
            return DEFAULT_MAIN_COLOR;
        }
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        try {
            return a.getColor(0, DEFAULT_MAIN_COLOR);
        } finally {
            a.recycle();
        }
    }

    /** The system primary colour when one is published, else the theme's main colour. */
    public static int getThemeColor(Context context) {
        int color = getSystemPrimaryColor();
        return color != -1 ? color : getThemeMainColor(context);
    }

    /**
     * A colour the global theme may override: a colour resource named after the key (dots as
     * underscores) in the app wins, else the given default.
     */
    public static int getThemeColor(Context context, String key, int defaultColor) {
        if (!themeColorEnabled || context == null || key == null) {
            return defaultColor;
        }
        int id = context.getResources().getIdentifier(key.replace('.', '_'), "color", context.getPackageName());
        return id != 0 ? VResUtils.getColorRes(context, id) : defaultColor;
    }

    public static int getGlobalThemeColor(Context context, String key, int defaultColor) {
        return getThemeColor(context, key, defaultColor);
    }

    /**
     * One tone of the published palette (day tones 0..12; night tones count from the end), or of
     * the theme colours when none is published: the main colour for accents, black or white
     * text for the base palette.
     */
    public static int getSystemColor(Context context, int palette, int tone) {
        if (sSystemColors != null && tone >= 0 && tone < sSystemColors.length) {
            return sSystemColors[tone];
        }
        if (palette == ACCENT_PALETTE) {
            return isNightMode(context) ? toNightColor(getThemeMainColor(context)) : getThemeMainColor(context);
        }
        boolean night = isNightMode(context);
        switch (tone) {
            case TONE_BACKGROUND:
                return night ? 0xFF1E1E1E : Color.WHITE;
            case TONE_DIVIDER:
                return night ? 0x1FFFFFFF : 0x1F000000;
            case HINT_COLOR_DAY:
            case HINT_COLOR_NIGHT:
                return night ? 0x66FFFFFF : 0x66000000;
            default:
                return night ? Color.WHITE : Color.BLACK;
        }
    }

    public static int getThemeColor(Context context, int palette, int tone) {
        return getSystemColor(context, palette, tone);
    }

    public static int getDynamicColor(Context context, int palette, int tone) {
        return getSystemColor(context, palette, tone);
    }

    /** A named framework colour (e.g. system_accent1_600), or the default when there is none. */
    public static int getSystemColor(Context context, String name, int defaultColor) {
        if (context == null) {
            return defaultColor;
        }
        int id = context.getResources().getIdentifier(name, "color", "android");
        return id != 0 ? VResUtils.getColorRes(context, id) : defaultColor;
    }

    /** The framework dynamic colour of the key at the given level (e.g. system_accent1_ + 100). */
    public static int getMyDynamicColor(Context context, String key, int level) {
        return getSystemColor(context, key + level, 0);
    }

    /** The colour dimmed for dark backgrounds: its brightness scaled to 80%. */
    public static int toNightColor(int color) {
        if (color == -1) {
            return -1;
        }
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** True when black text reads better than white on the colour (relative luminance above 0.5). */
    public static boolean needsBlackText(int color) {
        return luminance(color) > 0.5f;
    }

    public static boolean isDarkSystemColor(int color) {
        return !needsBlackText(color);
    }

    /** A palette whose primary colour (index 1) is light, so its text must be dark. */
    public static boolean isLightColorScheme(int[] colors) {
        return colors != null && colors.length > 1 && needsBlackText(colors[1]);
    }

    public static boolean isSpecialColorScheme(int[] colors) {
        return isLightColorScheme(colors);
    }

    public static boolean isSpecialSystemColor(int[] colors) {
        return isLightColorScheme(colors);
    }

    public static boolean isNightColorScheme(int[] colors) {
        return colors != null && colors.length > 1 && !needsBlackText(colors[1]);
    }

    private static float luminance(int color) {
        return (0.2126f * Color.red(color) + 0.7152f * Color.green(color) + 0.0722f * Color.blue(color)) / 255f;
    }

    // ---- corners

    /** The ROM corner level 0..3, -1 when it published none. */
    public static int getSystemFilletLevel() {
        return sFilletLevel;
    }

    public static int getSystemRadiusLevel() {
        return sFilletLevel;
    }

    public static int getSystemCornerLevel() {
        return sFilletLevel;
    }

    public static int getCornerLevel() {
        return sFilletLevel;
    }

    public static int getCornerType() {
        return sFilletLevel;
    }

    /** The ROM 13 corner radius in pixels, -1 when none is published. */
    public static int getSystemFilletRadius() {
        return sFilletLevel < 0 ? -1 : VPixelUtils.dp2Px(4 + 4 * sFilletLevel);
    }

    /** The resource of the current corner level; level 2 (the default) when none is published. */
    public static int getResByFilletLevel(int level0, int level1, int level2, int level3) {
        switch (sFilletLevel) {
            case 0:
                return level0;
            case 1:
                return level1;
            case 3:
                return level3;
            default:
                return level2;
        }
    }

    public static int getCornerLevelRes(int level0, int level1, int level2, int level3) {
        return getResByFilletLevel(level0, level1, level2, level3);
    }

    public static int getFilletResId(int level0, int level1, int level2, int level3) {
        return getResByFilletLevel(level0, level1, level2, level3);
    }

    public static int selectCornerRadiusRes(int level0, int level1, int level2, int level3) {
        return getResByFilletLevel(level0, level1, level2, level3);
    }

    /** As needsBlackText for the primary colour (index 1) of a palette. */
    public static boolean needsBlackText(int[] colors) {
        return isLightColorScheme(colors);
    }

    public static boolean isDarkSystemColor(int[] colors) {
        return isNightColorScheme(colors);
    }
}
