/*
 * Static helpers that turn the menu's device, ROM version, style and item count into resource
 * choices. They cover the background drawable, widths, item limits, icon and text colors, and
 * whether hover or the side-by-side item layout applies. The sizing helpers use tablet resources
 * when the responsive state's device is 2 and treat a null state like a phone. The color helpers
 * return resource ids, while createBackgroundDrawable resolves the ids chosen by
 * VLinearMenuViewUtils into a drawable.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.widget.responsive.ResponsiveCalculate;
import com.torviria.widget.responsive.ResponsiveState;

public class VLinearMenuViewBaseUtils {

    /**
     * cornerSize is used as a drawable resource id, and an invalid id returns null. A menu without
     * the default background simply loads that resource. With the default background, the id only
     * gates the call, and the drawable is built from the color, stroke width and stroke color
     * resources chosen by VLinearMenuViewUtils.
     */
    public static Drawable createBackgroundDrawable(VLinearMenuView menuView, int cornerSize) {

        if (!VResUtils.isValidResId(cornerSize)) {
            return null;
        }

        Context context = menuView.getContext();

        if (!menuView.isDefaultBackground()) {
            Drawable background = VResUtils.getDrawable(context, cornerSize);
            return background;
        }

        int colorId = VLinearMenuViewUtils.getBackgroundColor(menuView);
        int cornerRaidus = VLinearMenuViewUtils.getBackgroundStrokeWidth(menuView);
        int strokeColorId = VLinearMenuViewUtils.getBackgroundStrokeColor(menuView);
        // The stroke width dimension chosen above, held in cornerRaidus, is converted to pixels
        // here and passed as the drawable's last argument.
        int cornerPix = VResUtils.getDimensionPixelSizeRes(context, cornerRaidus);
        int colorRes = VResUtils.getColorRes(context, colorId);
        int strokeColor = VResUtils.getColorRes(context, strokeColorId);
        VRoundedCornerDrawable cornerDrawable = new VRoundedCornerDrawable(0, colorRes, strokeColor, cornerPix);
        return new InsetDrawable(cornerDrawable, 0, 0, 0, 0);

    }

    /**
     * Tablets (device 2) read their own integer resource. Any other device, or a null state, uses
     * the phone limit.
     */
    public static int getMaxItemCount(Context context, ResponsiveState state) {
        if (state != null && state.device == 2) {
            return VResUtils.getIntegerRes(context, R.integer.torviria_vlinearmenu_tabletpad_max_itemcount_rom13_5);
        } else {
            return VResUtils.getIntegerRes(context, R.integer.torviria_vlinearmenu_max_itemcount_rom13_5);
        }
    }

    /**
     * A positive menuItemMinWidth from the caller wins. Zero or a negative value falls back to the
     * pixel dimension for the device.
     */
    public static int getMenuItemMinWidth(Context context, int menuItemMinWidth, ResponsiveState state) {
        if (menuItemMinWidth > 0) {
            return menuItemMinWidth;
        }
        if (state != null && state.device == 2) {
            return VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlinearmenu_tabletpad_menuitem_minwidth_rom13_5);
        } else {
            return VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlinearmenu_menuitem_minwidth_rom13_5);
        }
    }

    /**
     * Hover is enabled only when every check passes: a state is present and the feature flag is
     * on. itemDirection must be 3, the menu type 1, and hover allowed. The device must be neither
     * 2 nor 8, nor 16 on display 1. The window must not be in a valid window mode, and the
     * rotation must map to landscape. Each failing check returns false on its own, so reordering
     * them does not change the result.
     */
    public static boolean shouldEnableHover(float romVersion,
                                            boolean isAollowHover,
                                            ResponsiveState responsiveState,
                                            int linearMenuType,
                                            int itemDirection,
                                            boolean isFeatureEnabled) {

        if (responsiveState == null) {
            return false;
        }

        if (!isFeatureEnabled) {
            return false;
        }

        if (itemDirection != 3) {
            return false;
        }

        if (linearMenuType != 1) {
            return false;
        }

        if (!isAollowHover) {
            return false;
        }

        if (responsiveState.getDevice() == 2) {
            return false;
        }

        if (responsiveState.getDevice() == 8) {
            return false;
        }

        if (responsiveState.getDevice() == 16
                && responsiveState.display.getDisplayId() == 1) {
            return false;
        }

        if (ResponsiveCalculate.isValidWindowMode(responsiveState.window)) {
            return false;
        }

        int rotationToOrientation = ResponsiveCalculate.rotationToOrientation(responsiveState.rotation);

        if (rotationToOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }

        return true;

    }

    /**
     * The "more" layout puts the title beside the icon. UI mode 2 always uses it and mode 1 never;
     * the default mode 3 uses it for the immersive type in landscape when the land style is asked
     * for.
     */
    public static boolean resolveMoreLayout(float romVersion, boolean useLandStyle, ResponsiveState state,
                                            int linearMenuType, int itemLayoutUIMode, boolean itemLayoutDefault) {
        if (itemLayoutUIMode != 3) {
            return itemLayoutUIMode == 2;
        }
        return useLandStyle && linearMenuType == 1 && state != null
                && ResponsiveCalculate.rotationToOrientation(state.rotation) == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Returns pixels or WRAP_CONTENT, with style 1 treated as immersive. Only tablets with a
     * non-immersive style look at itemCount: 7 or more, 5 to 6, and 1 to 4 each map to a width
     * dimension. So 6 items get the 5-6 width, and 0 or fewer wrap content. Phones choose only
     * between the immersive and the normal width.
     */
    public static int getMenuWidth(Context context, ResponsiveState state, int style, int itemCount) {
        boolean isImmersiveMenuStyle = (style == 1);
        boolean isPadState = (state != null && state.device == 2);
        if (isPadState) {
            if (isImmersiveMenuStyle) {
                return VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlinearmenu_tabletpad_width_immesive_rom13_5);
            } else {
                if (itemCount >= 7) {
                    return VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlinearmenu_tabletpad_maxwidth_7_rom13_5);
                } else if (itemCount >= 5) {
                    return VResUtils.getDimensionPixelSizeRes(context, R.dimen.originui_vlinearmenu_tabletpad_maxwidth_5_6_rom13_5);
                } else if (itemCount >= 1) {
                    return VResUtils.getDimensionPixelSizeRes(context, R.dimen.originui_vlinearmenu_tabletpad_maxwidth_1_4_rom13_5);
                }
                return ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        if (isImmersiveMenuStyle) {
            return VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlinearmenu_width_immesive_rom13_5);
        } else {
            return VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlinearmenu_width_rom13_5);
        }
    }

    /**
     * Only the default 13.5 icon color id is remapped, and any other id comes back untouched. On a
     * ROM that VRomVersionUtils reports as deprecated, the 13.5 id stays; otherwise the 15.0 id
     * replaces it. The result is a resource id, not a color value.
     */
    public static int getIconColor(Context context, float romVersion, int inputColor) {
        if (inputColor != R.color.torviria_vlinearmenu_icon_normal_rom13_5) {
            return inputColor;
        }

        if (VRomVersionUtils.isOldRomDeprecated(romVersion)) {
            return R.color.torviria_vlinearmenu_icon_normal_rom13_5;
        }
        return R.color.torviria_vlinearmenu_icon_normal_rom15_0;
    }

    /**
     * Same rule as getIconColor, applied to the default text color id.
     */
    public static int getTextColor(Context context, float romVersion, int inputColor) {

        if (inputColor != R.color.torviria_vlinearmenu_text_normal_rom13_5) {
            return inputColor;
        }

        if (VRomVersionUtils.isOldRomDeprecated(romVersion)) {
            return R.color.torviria_vlinearmenu_text_normal_rom13_5;
        }
        return R.color.torviria_vlinearmenu_text_normal_rom15_0;
    }

    /**
     * The direction is passed straight to LinearLayout, so it must be one of its orientation
     * constants. Views that are not a LinearLayout are left alone, and an equal orientation is not
     * set again.
     */
    public static void setOrientation(View view, int linearMenuItemDirection) {
        if (!(view instanceof LinearLayout)) {
            return;
        }
        LinearLayout layout = (LinearLayout) view;
        if (layout.getOrientation() == linearMenuItemDirection) {
            return;
        }
        layout.setOrientation(linearMenuItemDirection);
    }

}
