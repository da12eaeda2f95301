package com.android.email.utils;

import android.content.res.ColorStateList;

import com.android.mail.utils.EmailLog;

public class ColorUtil {
    /**
     * The disabled and pressed colors are both the base color with alpha set to fadeAlpha. If
     * fadeAlpha is outside 0..255, they equal the base color.
     */
    public static ColorStateList buildColorStateList(int color, int fadeAlpha) {
        ColorStateList colorStateList;
        //按下时的颜色
        int pressedColor = ColorUtil.applyAlpha(color, fadeAlpha);
        //非Enable时的颜色
        int disEnableColor = ColorUtil.applyAlpha(color, fadeAlpha);
        int[][] states = new int[3][];
        int i = 0;
        // Order matters because the first matching state set is used. "Not enabled" is checked
        // before pressed, and the empty set is the catch-all default, so it must be last.
        states[i++] = new int[]{-android.R.attr.state_enabled};
        states[i++] = new int[]{android.R.attr.state_pressed};
        states[i] = new int[0];
        int j = 0;
        int[] colors = new int[3];
        colors[j++] = disEnableColor;
        colors[j++] = pressedColor;
        colors[j] = color;

        colorStateList = new ColorStateList(states, colors);
        return colorStateList;
    }

    /**
     * Changes only the alpha of the color, then returns the altered color
     * @param baseColor the color to alter
     * @param alpha the opacity to set (0-255 where 0 is invisible and 255 is fully opaque)
     * @return new color where only the alpha has been modified to the value passed in,
     *         or the unchanged color if alpha is out of range
     */
    public static int applyAlpha(int baseColor, int alpha) {
        if (alpha < 0 || alpha > 255) {
            EmailLog.i("ColorUtil","alpha must be between 0 and 255.");
            return baseColor;
        }
        // Keeps the RGB bits and replaces the top byte. For example, 0xFF112233 with alpha 85
        // gives 0x55112233.
        int color = baseColor & 0xffffff;
        return (alpha << 24) | color;
    }
    /**
     * @param originalColor color value
     * @return hex color value with an alpha value for translucent colors(33%)
     */
    public static int translucentColor(int originalColor) {
        // 85 is 33% of 255, matching the documented translucency.
        return applyAlpha(originalColor, 85);
    }

    /** Selected text is highlighted with the theme color at a third of its opacity. */
    public static int getHighlightColor(int themeColor) {
        return translucentColor(themeColor);
    }
}
