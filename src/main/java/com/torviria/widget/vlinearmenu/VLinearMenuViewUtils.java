/*
 * Defaults and resource choices for the linear menu's look, layered on the base helpers it extends
 * so callers reach both through one class. Most methods choose between a tablet resource (device
 * 2) and a phone one, and between ROM 13.5 and 15.0 variants using
 * VRomVersionUtils.isOldRomVersion. Many also choose between floating style 0 and immersive style
 * 1. The background helpers return resource ids that createBackgroundDrawable resolves, while the
 * size helpers return pixels already read from resources. Several defaults are fixed constants.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.responsive.ResponsiveState;

public class VLinearMenuViewUtils extends VLinearMenuViewBaseUtils {
    public static boolean isFeatureEnabled(Context context) {
        return true;
    }

    /**
     * 0 is the floating menu, 1 the immersive one.
     */
    public static int getDefaultLinearMenuType() {
        return 0;
    }

    /**
     * The immersive menu pads itself above the gesture navigation bar unless the app turns it off.
     */
    public static boolean isAdapterSystemNavigationBar(Context context) {
        return true;
    }

    /**
     * 0 leaves the item titles free of the font size limit.
     */
    public static int getDefaultMaxFontLevel(Context context, ResponsiveState state) {
        return 0;
    }

    public static int getDefaultOffset() {
        return 0;
    }

    /**
     * Tablets get their own background color id directly, skipping the global theme step.
     * Otherwise an old ROM gets the 13.5 color, and a newer one gets the 15.0 card or plain color
     * depending on isCardStyle. The chosen id then goes to VGlobalThemeUtils with the global theme
     * flag and a theme color name, and its returned id is the result.
     */
    public static int getBackgroundColor(VLinearMenuView menuView) {

        ResponsiveState state = menuView.getResponsiveState();
        float romVersion = menuView.getRomVersion();
        boolean isApplyGlobleTheme = menuView.isApplyGlobalTheme();
        Context context = menuView.getContext();

        if (state != null
                && state.device == 2) {
            return R.color.torviria_vlinearmenu_tabletpad_background_color_rom13_5;
        }

        int resId = (VRomVersionUtils.isOldRomVersion(romVersion))
                ? R.color.torviria_vlinearmenu_background_color_rom13_5
                : menuView.isCardStyle()
                ? R.color.torviria_vlinearmenu_background_color_card_rom15_0
                : R.color.torviria_vlinearmenu_background_color_rom15_0;
        return VGlobalThemeUtils.resolveColorId(context, resId, isApplyGlobleTheme, "vivo_window_statusbar_bg_color");
    }


    /**
     * Order matters: the tablet check comes first. Next, an applied global theme forces the 13.5
     * stroke color even on newer ROMs. Only after that does the ROM version choose.
     */
    public static int getBackgroundStrokeColor(VLinearMenuView menuView) {
        ResponsiveState state = menuView.getResponsiveState();
        float romVersion = menuView.getRomVersion();
        boolean isApplyGlobleTheme = menuView.isApplyGlobalTheme();

        if (state != null
                && state.device == 2) {

            return VRomVersionUtils.isOldRomVersion(romVersion)
                    ? R.color.torviria_vlinearmenu_tabletpad_background_stroke_color_rom13_5
                    : R.color.torviria_vlinearmenu_tabletpad_background_stroke_color_rom15_0;
        }

        if (isApplyGlobleTheme) {
            return R.color.torviria_vlinearmenu_background_stroke_color_rom13_5;
        }

        // 15.0与13.5一般情况不一致，这里单独加逻辑来处理
        return (VRomVersionUtils.isOldRomVersion(romVersion))
                ? R.color.torviria_vlinearmenu_background_stroke_color_rom13_5
                : R.color.torviria_vlinearmenu_background_stroke_color_rom15_0;
    }

    /**
     * Returns a dimension resource id, not pixels; createBackgroundDrawable converts it.
     */
    public static int getBackgroundStrokeWidth(VLinearMenuView menuView) {
        ResponsiveState state = menuView.getResponsiveState();
        float romVersion = menuView.getRomVersion();
        if (state != null
                && state.device == 2) {

            return VRomVersionUtils.isOldRomVersion(romVersion)
                    ? R.dimen.torviria_vlinearmenu_tabletpad_background_stroke_width_rom13_5
                    : R.dimen.torviria_vlinearmenu_tabletpad_background_stroke_width_rom15_0;
        }

        // 15.0与13.5一般情况不一致，这里单独加逻辑来处理
        return (VRomVersionUtils.isOldRomVersion(romVersion))
                ? R.dimen.torviria_vlinearmenu_background_stroke_width_rom13_5
                : R.dimen.torviria_vlinearmenu_background_stroke_width_rom15_0;
    }

    /**
     * Unlike the background helpers, this resolves the chosen spot shadow resource and returns the
     * color value itself.
     */
    public static int getIconSpotShadowColor(Context context, float romVersion, int spotShadowColor) {
        return VResUtils.getColorRes(context,
                VRomVersionUtils.isOldRomVersion(romVersion)
                        ? R.color.torviria_vlinearmenu_icon_spot_shadow_rom13_5
                        : R.color.torviria_vlinearmenu_icon_spot_shadow_rom15_0);
    }

    /**
     * Returns a fixed number chosen by ROM and style: 288 on an old ROM. Otherwise style 1 gives 0
     * and any other style 328, so a newer ROM with style 0 gives 328.
     */
    public static int getShadowOffset(Context context, float romVersion, int style) {
        return VRomVersionUtils.isOldRomVersion(romVersion)
                ? 288
                : (style == 1) ? 0 : 328;
    }

    /**
     * Builds a new two-element array on each call, so callers may change it. Index 0 is always 0,
     * and index 1 is 0.09 on an old ROM or 0.22 otherwise.
     */
    public static float[] getShadowAlphas(Context context, float romVersion, int style) {
        float[] mShadowAlphas = new float[2];
        if (VRomVersionUtils.isOldRomVersion(romVersion)) {
            mShadowAlphas[0] = 0.0f;
            mShadowAlphas[1] = 0.09F;
        } else {
            mShadowAlphas[0] = 0.0f;
            mShadowAlphas[1] = 0.22F;
        }
        return mShadowAlphas;
    }

    public static int getItemPaddingStartEnd(Context context) {
        return VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlinearmenu_item_paddingstartend_rom13_5);
    }

    /**
     * state is read without a null check, so callers must pass one. Tablets use one icon size for
     * all styles. Phones use style 0's size or the immersive size for any other style.
     */
    public static int getItemIconSize(Context context, ResponsiveState state, int linearMenuStyle) {
        if (state.device == 2) {
            return VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlinearmenu_padtablet_item_icon_size_rom12_0);
        } else {
            return VResUtils.getDimensionPixelSizeRes(context,
                    (linearMenuStyle == 0)
                            ? R.dimen.torviria_vlinearmenu_item_icon_size_rom13_5
                            : R.dimen.torviria_vlinearmenu_item_icon_size_immersive_rom13_5);
        }
    }

    /**
     * Style 0 uses the floating margin, and every other style uses the immersive one.
     */
    public static int getItemTitleTopMargin(Context context, ResponsiveState state, int linearMenuStyle) {
        return VResUtils.getDimensionPixelSizeRes(context, (linearMenuStyle == 0)
                ? R.dimen.torviria_vlinearmenu_item_title_top_margin_float_rom13_5
                : R.dimen.torviria_vlinearmenu_item_title_top_margin_immersive_rom13_5);
    }

    /**
     * Tablets ignore closeLandStyle. On phones it matters only for style 1, where true picks the
     * landscape-style immersive height; other styles share one phone height.
     */
    public static int getMenuHeight(Context context, ResponsiveState state, int linearMenuStyle, boolean closeLandStyle) {
        if (state != null
                && state.device == 2) {
            return (linearMenuStyle == 1)
                    ? VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlinearmenu_tabletpad_height_immesive_rom13_5)
                    : VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlinearmenu_tabletpad_height_rom13_5);
        }

        return (linearMenuStyle == 1)
                ? (VResUtils.getDimensionPixelSizeRes(context,
                closeLandStyle
                        ? R.dimen.torviria_vlinearmenu_height_immesive_landstyle_rom13_5
                        : R.dimen.torviria_vlinearmenu_height_immesive_rom13_5))
                : VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlinearmenu_height_rom13_5);
    }

    public static int getDefaultColumnCount(Context context, ResponsiveState responsiveState) {
        return 4;
    }

    public static int getItemTitleMaxLine(Context context, ResponsiveState state, int linearMenuStyle) {
        return VResUtils.getIntegerRes(context, R.integer.torviria_vlinearmenu_item_title_maxline_rom13_5);
    }

    /**
     * Reads the raw TypedValue so the resource's own unit, such as sp, is applied rather than a
     * pixel size. A null view is ignored.
     */
    public static void setItemTextSize(TextView view, ResponsiveState state, int linearMenuStyle) {
        if (view == null) {
            return;
        }
        int itemTextSizeId = R.dimen.torviria_vlinearmenu_item_text_size_rom13_5;
        TypedValue tv = VResUtils.getTypedValueLegacy(view.getContext(), itemTextSizeId);
        VViewUtils.setTextSizeWithUnit(view, VResUtils.getComplexUnit(tv), VResUtils.getTypedValueFloat(tv));
    }

    public static int getCornerRadius(Context context) {
        return VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlinearmenu_corner_radius_imersive_rom13_5);
    }

    /**
     * Floating style 0 has no top margin. Any other style reads the immersive margin in pixels.
     */
    public static int getItemTopMargin(Context context, ResponsiveState state, int linearMenuStyle) {
        if (linearMenuStyle == 0) {
            return 0;
        }
        return VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlinearmenu_item_top_margin_immersive_rom13_5);
    }


}
