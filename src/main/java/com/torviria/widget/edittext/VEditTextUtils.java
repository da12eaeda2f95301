/*
 * Maps the stock default resource ids for the edit text's colors, dimensions and text size to the
 * variant for the running ROM version, tablet devices or the global theme. Each resolver compares
 * the incoming id with one or two known defaults and returns any other id unchanged, so values
 * chosen explicitly in XML pass through. Stroke width and bottom padding also turn the chosen
 * dimen into pixels. When isValidResId rejects the id, they return a supplied pixel value instead.
 */
package com.torviria.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;

public class VEditTextUtils extends VEditTextBaseUtils {
    /**
     * 创建颜色状态列表
     *
     * @param defaultColor 默认颜色
     * @param focusedColor 焦点状态颜色
     * @param disabledColor 禁用状态颜色
     * @return ColorStateList 颜色状态列表
     */
    public static ColorStateList createTextColorList(int defaultColor, int focusedColor, int disabledColor) {
        // focusedColor goes in the second slot and disabledColor fills all three slots after it.
        return VViewUtils.buildColorStateList(defaultColor, focusedColor, disabledColor,
                disabledColor, disabledColor);
    }

    /**
     * 获取颜色状态列表
     *
     * @param defaultColor 默认颜色
     * @return ColorStateList 颜色状态列表
     */
    public static ColorStateList getColorStateList(int defaultColor) {
        return VEditTextBaseUtils.createColorStateList(defaultColor);
    }

    /**
     * 获取边框宽度像素值
     *
     * @param context 上下文
     * @param version 版本号
     * @param id 资源ID
     * @param defaultId 默认像素值
     * @return int 边框宽度像素值
     */
    public static int getStrokeWidthPx(Context context, float version, int id, int defaultId) {
        // An id that isValidResId rejects returns defaultId as is, without touching resources.
        if (VResUtils.isValidResId(id)) {
            // Example: the round-height rom13_5 dimen stays as is when isOldRomVersion is true and
            // becomes the rom15_0 dimen when it is false.
            if (id == R.dimen.torviria_vedittext_bg_stroke_round_height_rom13_5) {
                id = VRomVersionUtils.isOldRomVersion(version)
                        ? R.dimen.torviria_vedittext_bg_stroke_round_height_rom13_5
                        : R.dimen.torviria_vedittext_bg_stroke_round_height_rom15_0;
            }
            // Bottom-line height picks the tablet or phone dimen first, then the version within
            // it; an id remapped by the first branch is a round-height dimen and cannot match this
            // default.
            if (id == R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom13_5) {
                if (VDeviceUtils.isTablet()) {
                    id = VRomVersionUtils.isOldRomVersion(version)
                            ? R.dimen.torviria_vedittext_tablet_bg_stroke_bottomline_height_rom13_5
                            : R.dimen.torviria_vedittext_tablet_bg_stroke_bottomline_height_rom15_0;
                } else {
                    id = VRomVersionUtils.isOldRomVersion(version)
                            ? R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom13_5
                            : R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom15_0;
                }
            }
            // Any other valid id is converted to pixels unchanged.
            return VResUtils.getDimensionPixelSizeRes(context, id);
        } else {
            return defaultId;
        }
    }

    /**
     * 获取底部内边距像素值
     *
     * @param context 上下文
     * @param version 版本号
     * @param id 资源ID
     * @param defaultId 默认像素值
     * @return int 底部内边距像素值
     */
    public static int getPaddingBottomPx(Context context, float version, int id, int defaultId) {
        // Only the bottom-line padding default is remapped, and only on tablets, to the tablet
        // dimen for the ROM version; other valid ids are converted as given.
        if (VResUtils.isValidResId(id)) {
            if (id == R.dimen.torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5) {
                if (VDeviceUtils.isTablet()) {
                    id = VRomVersionUtils.isOldRomVersion(version)
                            ? R.dimen.torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom13_5
                            : R.dimen.torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom15_0;
                } else {
                    VRomVersionUtils.isOldRomVersion(version);
                }
            }
            return VResUtils.getDimensionPixelSizeRes(context, id);
        } else {
            return defaultId;
        }
    }

    /**
     * 获取实心颜色值
     *
     * @param context 上下文
     * @param version 版本号
     * @param isApplyGlobalTheme 是否应用全局主题
     * @param id 资源ID
     * @return int 实心颜色资源ID
     */
    public static int getSolidColor(Context context, float version, boolean isApplyGlobalTheme, int id) {
        // Both the rom13_5 solid and the normal-solid default trigger remapping. With the global
        // theme, the id comes from VGlobalThemeUtils.resolveResourceId, given the normal-solid id
        // and a named color; otherwise the ROM version picks rom13_5 or rom15_0.
        if (id == R.color.torviria_vedittext_bg_solid_rom13_5 || id == R.color.torviria_vedittext_edittext_bg_normal_solid_rom13_5) {
            if (isApplyGlobalTheme) {
                id = VGlobalThemeUtils.resolveResourceId(context, R.color.torviria_vedittext_edittext_bg_normal_solid_rom13_5, true, "vigour_divider_horizontal_light", "color", "vivo");
            } else {
                id = VRomVersionUtils.isOldRomVersion(version) ? R.color.torviria_vedittext_bg_solid_rom13_5 : R.color.torviria_vedittext_bg_solid_rom15_0;
            }
        }
        return id;
    }

    /**
     * 获取禁用状态实心颜色值
     *
     * @param context 上下文
     * @param version 版本号
     * @param isApplyGlobalTheme 是否应用全局主题
     * @param id 资源ID
     * @return int 禁用状态实心颜色资源ID
     */
    public static int getSolidDisableColor(Context context, float version, boolean isApplyGlobalTheme, int id) {
        // Unlike the other color resolvers, the global-theme branch here returns a fixed id
        // without asking VGlobalThemeUtils.
        if (id == R.color.torviria_vedittext_bg_solid_disenable_rom13_5 || id == R.color.torviria_vedittext_edittext_bg_disable_solid_rom13_5) {
            if (isApplyGlobalTheme) {
                id = R.color.torviria_vedittext_edittext_bg_disable_solid_rom13_5;
            } else {
                id = VRomVersionUtils.isOldRomVersion(version) ? R.color.torviria_vedittext_bg_solid_disenable_rom13_5 : R.color.torviria_vedittext_bg_solid_disenable_rom15_0;
            }
        }
        return id;
    }

    /**
     * 获取边框颜色值
     *
     * @param context 上下文
     * @param version 版本号
     * @param isApplyGlobalTheme 是否应用全局主题
     * @param id 资源ID
     * @return int 边框颜色资源ID
     */
    public static int getStrokeColor(Context context, float version, boolean isApplyGlobalTheme, int id) {
        // Same pattern as getSolidColor, for the two stroke color defaults.
        if (id == R.color.torviria_vedittext_bg_stroke_rom13_5 || id == R.color.torviria_vedittext_edittext_bg_normal_stroke_rom13_5) {
            if (isApplyGlobalTheme) {
                id = VGlobalThemeUtils.resolveResourceId(context, R.color.torviria_vedittext_edittext_bg_normal_stroke_rom13_5, true, "vigour_searchview_search_line", "color", "vivo");
            } else {
                id = VRomVersionUtils.isOldRomVersion(version) ? R.color.torviria_vedittext_bg_stroke_rom13_5 : R.color.torviria_vedittext_bg_stroke_rom15_0;
            }
        }
        return id;
    }

    /**
     * 获取提示文本颜色值
     *
     * @param context 上下文
     * @param version 版本号
     * @param isApplyGlobalTheme 是否应用全局主题
     * @param id 资源ID
     * @return int 提示文本颜色资源ID
     */
    public static int getHintColor(Context context, float version, boolean isApplyGlobalTheme, int id) {
        // Tablet is checked before the global theme, so on a tablet the two defaults become the
        // pad-tablet hint color whatever isApplyGlobalTheme says.
        if (id == R.color.torviria_vedittext_hintcolor_rom13_5 || id == R.color.torviria_vedittext_round_textcolor_hint_normal_rom13_5) {
            if (VDeviceUtils.isTablet()) {
                id = R.color.torviria_vedittext_padtablet_hintcolor_rom13_5;
            } else if (isApplyGlobalTheme) {
                id = VGlobalThemeUtils.resolveResourceId(context, R.color.torviria_vedittext_round_textcolor_hint_normal_rom13_5, true, "vigour_title_horizontal_line_color_light", "color", "vivo");
            } else {
                id = VRomVersionUtils.isOldRomVersion(version) ? R.color.torviria_vedittext_hintcolor_rom13_5 : R.color.torviria_vedittext_hintcolor_rom15_0;
            }
        }
        return id;
    }

    /**
     * 获取文本颜色值
     *
     * @param context 上下文
     * @param version 版本号
     * @param isApplyGlobalTheme 是否应用全局主题
     * @param id 资源ID
     * @return int 文本颜色资源ID
     */
    public static int getTextColor(Context context, float version, boolean isApplyGlobalTheme, int id) {
        // Same order as getHintColor: tablet wins over the global theme, and the tablet id named
        // rom13_0 is used for every ROM version.
        if (id == R.color.torviria_vedittext_textcolor_rom13_5 || id == R.color.torviria_vedittext_round_textcolor_rom13_5) {
            if (VDeviceUtils.isTablet()) {
                id = R.color.torviria_vedittext_padtablet_textcolor_rom13_0;
            } else if (isApplyGlobalTheme) {
                id = VGlobalThemeUtils.resolveResourceId(context, R.color.torviria_vedittext_round_textcolor_rom13_5, true, "text_menu_color", "color", "vivo");
            } else {
                id = VRomVersionUtils.isOldRomVersion(version) ? R.color.torviria_vedittext_textcolor_rom13_5 : R.color.torviria_vedittext_textcolor_rom15_0;
            }
        }
        return id;
    }

    /**
     * 获取文本大小值
     *
     * @param version 版本号
     * @param id 资源ID
     * @return int 文本大小资源ID
     */
    public static int getTextSize(float version, int id) {
        // Only the rom13_5 text-size default is remapped, by ROM version on both tablets and
        // phones; readStyledAttributes passes that default when textSize is absent.
        if (id == R.dimen.torviria_vedittext_text_size_rom13_5) {
            if (VDeviceUtils.isTablet()) {
                id = VRomVersionUtils.isOldRomVersion(version) ? R.dimen.torviria_vedittext_tablet_text_size_rom13_5 : R.dimen.torviria_vedittext_tablet_text_size_rom15_0;
            } else {
                id = VRomVersionUtils.isOldRomVersion(version) ? R.dimen.torviria_vedittext_text_size_rom13_5 : R.dimen.torviria_vedittext_text_size_rom15_0;
            }
        }
        return id;
    }
}
