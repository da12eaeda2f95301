package com.torviria.widget.popup;

import android.content.Context;

import com.torviria.core.utils.VResUtils;
import com.torviria.widget.responsive.ResponsiveCalculate;
import com.torviria.widget.responsive.ResponsiveState;

public class VListPopupWindowBaseUtils {

    /**
     * 获取Item最长宽度/The getItemMaxWidth method returns the maximum width of an item in a responsive layout.
     * @param context The context.
     * @param responsiveState The responsive state of the item.
     * @return The maximum width of the item, measured in pixels.
     */
    public static int getItemMaxWidth(Context context, ResponsiveState responsiveState) {
        // Every input is ignored, so the result depends only on the resources reachable from the
        // given context.
        return VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlistpopupwindow_item_maxWidth_rom13_5);
    }

    /**
     * 获取Item分割线上下外边距
     *
     * @param context          The context to get the dimension from.
     * @param osVersion        The OS version to determine which dimension to retrieve.
     * @param responsiveState  The responsive state of the application window.
     * @param isLandStyle      Whether the landscape style is being used.
     * @param is3X             When true, the rom 15.0 margin is not used.
     * @return                 The height of the dimension in pixels.
     */
    public static int getItemDividerMarginTopBottom(Context context, float osVersion, ResponsiveState responsiveState, boolean isLandStyle, boolean is3X) {
        int defaultitemdivider_margintopbottom;
        if (isLandStyle) {
            defaultitemdivider_margintopbottom = R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_landstyle_rom13_5;
        } else {
            defaultitemdivider_margintopbottom = R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_rom13_5;
        }

        // The rom 15.0 margin applies only when is3X is false and osVersion is at least 15; the
        // landscape choice made above is used only on the other path.
        if (is3X || !(osVersion >= 15F)) {
            return VResUtils.getDimensionPixelSizeRes(context, defaultitemdivider_margintopbottom);
        } else {
            return VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_rom15_0);
        }
    }

    /**
     * 获取限定最大高度
     *
     * @param context         The context used to get the dimension resource.
     * @param rom             The item count compared with the configured max show item count.
     * @param maxHeight       The maximum height.
     * @param responsiveState The responsive state.
     * @return The limited maximum height.
     */
    public static int getLimitedMaxHeight(Context context, float rom, int maxHeight, ResponsiveState responsiveState) {
        // A null responsiveState is handled as a non-tablet device rather than throwing.
        if (responsiveState != null && responsiveState.device == 2) {
            // The height is capped only when rom exactly equals the configured item count,
            // compared as floats; any other value returns maxHeight unchanged.
            if (rom == VResUtils.getFloatRes(context, R.dimen.torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5)) {
                return Math.min(VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5), maxHeight);
            }
        } else {
            if (rom == VResUtils.getFloatRes(context, R.dimen.torviria_vlistpopupwindow_maxshowitemcount_rom13_5)) {
                return Math.min(VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlistpopupwindow_maxheight_rom13_5), maxHeight);
            }
        }
        return maxHeight;
    }

    /**
     * Determines whether the layout should be adaptive based on the provided parameters.
     *
     * @param osVersion       the version of the operating system
     * @param isSupported     a flag indicating whether the layout is supported
     * @param responsiveState the ResponsiveState object containing information about the current device state
     * @return true if the layout should be adaptive, false otherwise
     */
    public static boolean isAdaptiveLayout(float osVersion, boolean isSupported, ResponsiveState responsiveState) {
        // The checks run in order and the first match decides; a null state or an unsupported flag
        // returns false before any device field is read.
        if (responsiveState == null) {
            return false;
        }
        if (!isSupported) {
            return false;
        }
        if (responsiveState.getDevice() == 2) {
            return false;
        }
        if (responsiveState.getDevice() == 8) {
            return false;
        }
        // Device 16 is excluded only on display id 1; on other displays it goes on to the window
        // and rotation checks.
        if (responsiveState.getDevice() == 16 && responsiveState.display.getDisplayId() == 1) {
            return false;
        }
        if (ResponsiveCalculate.isValidWindowMode(responsiveState.window)) {
            return false;
        }
        // Only an orientation value of 2 gives true; every other orientation falls through to
        // false.
        if (ResponsiveCalculate.rotationToOrientation(responsiveState.rotation) == 2) {
            return true;
        }
        return false;
    }

    /**
     * GetMaxShowItemCount 方法返回要显示的最大项数。
     *
     * @param context         The context.
     * @param responsiveState The responsive state.
     * @return The maximum number of items to show.
     */
    public static float getMaxShowItemCount(Context context, ResponsiveState responsiveState) {
        // Returns a float, so the result can be compared directly with the rom argument of
        // getLimitedMaxHeight.
        if (responsiveState != null && responsiveState.device == 2) {
            return VResUtils.getFloatRes(context, R.dimen.torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5);
        } else {
            return VResUtils.getFloatRes(context, R.dimen.torviria_vlistpopupwindow_maxshowitemcount_rom13_5);
        }
    }
}
