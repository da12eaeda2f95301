/*
 * Static color helpers for VEditText: building a state list whose disabled entry is the color at
 * 30 percent alpha, turning a color resource into such a list, and testing whether two colors are
 * close in RGB. They also fill unset cursor, highlight and handle colors from the global theme or
 * from theme keys.
 */
package com.torviria.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

public class VEditTextBaseUtils {

    public static ColorStateList createColorStateList(@ColorInt int color) {
        // Disabled alpha is the source alpha times 0.3, truncated: 255 gives 76 and 100 gives 30;
        // RGB is unchanged and the other four entries are the color itself.
        @ColorInt int disableColor = Color.argb((int) (Color.alpha(color) * 0.3F), Color.red(color), Color.green(color), Color.blue(color));
        ColorStateList list = VViewUtils.buildColorStateList(color, disableColor, color, color, color);
        return list;
    }

    public static ColorStateList resolveColorStateList(Context context, int resId) {
        // An invalid resource id returns null rather than a list.
        if (!VResUtils.isValidResId(resId)) return null;
        int color = VResUtils.getColorRes(context, resId);
        return createColorStateList(color);
    }

    // RGB 欧氏距离不超过 50 视为相近颜色
    public static boolean isSimilarColor(@ColorInt int c1, @ColorInt int c2) {
        // Alpha is ignored. Black against 0x1C1C1C gives sqrt(3*28*28), about 48.5, so similar;
        // against 0x1E1E1E it gives about 52.0, so not similar.
        int c1r = Color.red(c1);
        int c1g = Color.green(c1);
        int c1b = Color.blue(c1);
        int c2r = Color.red(c2);
        int c2g = Color.green(c2);
        int c2b = Color.blue(c2);
        return Math.sqrt(Math.pow(c2r - c1r, 2) + Math.pow(c2g - c1g, 2) + Math.pow(c2b - c1b, 2)) <= 50;
    }

    public static ColorStateList[] applyDefaultColors(Context context, boolean applyGlobalTheme,
                                                      ColorStateList[] colorStateLists) {
        // Copies the first three slots so the caller's array is left unchanged; it must hold at
        // least three entries, and only null slots are filled below.
        ColorStateList[] results = new ColorStateList[]{colorStateLists[0], colorStateLists[1], colorStateLists[2]};
        if (applyGlobalTheme) {
            int colorResId = VGlobalThemeUtils.getIdentifierWithCache(context,
                    "title_btn_text_defualt_normal_light", "color", "vivo");
            // When the global theme supplies the color resource, cursor and handles use it and the
            // highlight uses it at 0.35 alpha; an unresolved id falls through to the theme-key
            // path.
            if (VResUtils.isValidResId(colorResId)) {
                int colorRes = VResUtils.getColorRes(context, colorResId);
                results[0] = results[0] == null ? ColorStateList.valueOf(colorRes) : results[0];
                results[1] = results[1] == null ? ColorStateList.valueOf(
                        VViewUtils.multiplyColorAlpha(colorRes, 0.35f)) : results[1];
                results[2] = results[2] == null ? ColorStateList.valueOf(colorRes) : results[2];
                return results;
            }
        }

        // The base color comes from the style_color key, falling back to the theme main color;
        // each slot then tries its own key, with the highlight falling back to the base color at
        // 0.35 alpha.
        @ColorInt int defaultColor = VThemeIconUtils.getThemeColor(context,
                VEditText.TORVIRIA_VEDITTEXT_STYLE_COLOR, VThemeIconUtils.getThemeMainColor(context));
        results[0] = results[0] == null ? ColorStateList.valueOf(VThemeIconUtils.getThemeColor(context,
                VEditText.TORVIRIA_VEDITTEXT_STYLE_COLOR_CURSOR, defaultColor)) : results[0];
        results[1] = results[1] == null ? ColorStateList.valueOf(VThemeIconUtils.getThemeColor(context,
                        VEditText.TORVIRIA_VEDITTEXT_STYLE_COLOR_HIGHLIGHT,
                        VViewUtils.multiplyColorAlpha(defaultColor, 0.35f))) : results[1];
        results[2] = results[2] == null ? ColorStateList.valueOf(VThemeIconUtils.getThemeColor(context,
                VEditText.TORVIRIA_VEDITTEXT_STYLE_COLOR_HANDLE, defaultColor)) : results[2];

        return results;
    }
}
