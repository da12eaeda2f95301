package com.torviria.widget.popup;

import android.content.Context;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.responsive.ResponsiveState;

public class VListPopupWindowUtils extends VListPopupWindowBaseUtils {

    /**
     * 获取默认的下拉菜单偏移量
     *
     * @param context   the context
     * @param osVersion the OS version
     * @param popupTopBottomMargin the top and bottom margin of the popup window
     * @return the dimension resource IDs of the default dropdown offset as an array of integers
     */
    public static int[] getDefaultDropdownOffset(Context context, float osVersion, int popupTopBottomMargin) {
        // Returns resource IDs, not pixel sizes; the caller has to resolve them. The osVersion and
        // margin arguments do not affect the result.
        return new int[]{R.dimen.torviria_vlistpopupwindow_default_dropdown_offsethor_vlinearmenuview_rom13_5, R.dimen.torviria_vlistpopupwindow_default_dropdown_offsetver_vlinearmenuview_rom13_5};
    }

    /**
     * 获取列表项背景选择器的颜色
     *
     * @param context         为相关的上下文
     * @param osVersion       它是操作系统的版本
     * @param hasCustomColor  hasCustomColor是一个布尔值，表示是否有自定义颜色
     * @return                它是颜色值
     */
    public static int getItemBackgroundSelectorColor(Context context, float osVersion, boolean hasCustomColor) {
        int noColor;
        // A custom color forces the rom 13.0 selector even on newer versions.
        if (VRomVersionUtils.isOldRomDeprecated(osVersion) || hasCustomColor) {
            noColor = R.color.torviria_vlistpopupwindow_item_background_selector_color_rom13_0;
        } else {
            noColor = R.color.torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0;
        }
        return VResUtils.getColorRes(context, noColor);
    }

    /**
     * IsFeatureSupported 方法返回是否支持某项功能，目前始终返回 true。
     *
     * @param context  The context.
     * @param osVersion The version of the OS.
     * @return         Always true.
     */
    public static boolean isFeatureSupported(Context context, float osVersion) {
        return true;
    }

    /**
     * 获取菜单背景颜色资源
     *
     * @param context   the context
     * @param osVersion the OS version
     * @return the color resource ID of the menu background
     */
    public static int getMenuBackgroundColor(Context context, float osVersion) {
        // Returns a color resource ID, unlike getPopupShadowColor, which returns a resolved color
        // value.
        int background;
        if (VRomVersionUtils.isOldRomDeprecated(osVersion)) {
            background = R.color.torviria_vlistpopupwindow_menu_background_rom13_0;
        } else {
            background = R.color.torviria_vlistpopupwindow_menu_background_rom15_0;
        }
        return background;
    }

    /**
     * 获取背景的阴影颜色
     *
     * @param paramContext  上下文对象，用于获取资源
     * @param osVersion     操作系统版本号，用于判断是否使用旧版的阴影颜色
     * @return 阴影颜色值
     */
    public static int getPopupShadowColor(Context paramContext, float osVersion) {
        int shadowColor;//背景的阴影颜色
        if (VRomVersionUtils.isOldRomDeprecated(osVersion)) {
            shadowColor = R.color.torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0;
        } else {
            shadowColor = R.color.torviria_vlistpopupwindow_popup_background_shadow_color_rom15_0;
        }
        return VResUtils.getColorRes(paramContext, shadowColor);
    }

    /**
     * 获取弹出阴影大小
     *
     * @param paramContext the context
     * @param osVersion the OS version
     * @return the shadow size
     */
    public static int getPopupShadowSize(Context paramContext, float osVersion) {
        // These are raw numbers, not dimension resources, so they do not scale with screen
        // density.
        return VRomVersionUtils.isOldRomDeprecated(osVersion) ? 208 : 288;
    }

    /**
     * 获取阴影透明度/The getShadowAlphas method is used to get the alpha values of shadows.
     *
     * @param paramContext  the Context object that provides access to the application's resources and classes
     * @param osVersion  the OS version
     * @return  the array of alpha values for the original UI shadows
     */
    public static float[] getShadowAlphas(Context paramContext, float osVersion) {
        float[] a;
        if (VRomVersionUtils.isOldRomDeprecated(osVersion)) {
            // The element at index 0 is 0 on both paths; only the alpha at index 1 depends on the
            // version.
            a = new float[2];
            a[0] = 0.0F;
            a[1] = 0.13f;
        } else {
            a = new float[2];
            a[0] = 0.0F;
            a[1] = 0.2f;
        }
        return a;
    }

    /**
     * 获取分割线高度/Get the height of the item divider.
     *
     * @param context the context of the application
     * @param osVersion the version of the operating system
     * @return the height of the item divider, in pixels
     */
    public static int getItemDividerHeight(Context context, float osVersion) {
        int rom13_5 = R.dimen.torviria_vlistpopupwindow_itemdivider_height_rom13_5;
        int rom15_0 = R.dimen.torviria_vlistpopupwindow_itemdivider_height_rom15_0;
        // The version is compared with 15 exactly, so 14.5 still uses the rom 13.5 height.
        int dimension = osVersion >= 15f ? rom15_0 : rom13_5;
        return VResUtils.getDimensionPixelSizeRes(context, dimension);
    }

    /**
     * 获取分割线的边距
     *
     * @param context   the context in which the dimension is needed
     * @param osVersion the version of the operating system
     * @return          an array of two integers representing the margins of the item divider
     */
    public static int[] getItemDividerMargins(Context context, float osVersion) {
        //分割线的边距
        int marginStart = R.dimen.torviria_vlistpopupwindow_item_divider_margin_start_rom13_5;
        int marginEnd = R.dimen.torviria_vlistpopupwindow_item_divider_margin_end_rom13_5;
        if (osVersion >= 15f) {
            marginStart = R.dimen.torviria_vlistpopupwindow_item_divider_margin_start_rom15_0;
            marginEnd = R.dimen.torviria_vlistpopupwindow_item_divider_margin_end_rom15_0;
        }
        // The order is start, then end, both in pixels.
        return new int[]{VResUtils.getDimensionPixelSizeRes(context, marginStart), VResUtils.getDimensionPixelSizeRes(context, marginEnd)};
    }

    /**
     * 获取分组分割线颜色
     *
     * @param context         The application context.
     * @param osVersion       The version of the operating system being used.
     * @param hasCustomColor  Indicates whether the app has a custom color scheme.
     * @return                The color value used for the group divider.
     */
    public static int getGroupDividerColor(Context context, float osVersion, boolean hasCustomColor) {
        int groupDividerColor;
        if (VRomVersionUtils.isOldRomDeprecated(osVersion) || hasCustomColor) {
            groupDividerColor = R.color.torviria_vlistpopupwindow_group_divider_color_rom13_0;
        } else {
            groupDividerColor = R.color.torviria_vlistpopupwindow_group_divider_color_rom15_0;
        }
        return VResUtils.getColorRes(context, groupDividerColor);
    }

    /**
     * 获取右边图标大小/The getRightIconSize method returns the size of the right icon in a menu item.
     *
     * @param context  The context in which the method is called.
     * @return         The size of the right icon in the menu item.
     */
    public static int getRightIconSize(Context context) {
        int size = R.dimen.torviria_vlistpopupwindow_item_right_icon_size_rom13_5;
        return VResUtils.getDimensionPixelSizeRes(context, size);
    }

    /**
     * 获取Item的最小高度及上、下的Padding/The getItemPaddings method is used to retrieve the dimensions of an item in a list.
     * The method returns an array of integers representing the min height, top and bottom padding values.
     *
     * @param context                   The context in which the item is being displayed.
     * @param osVersion                The version of the operating system.
     * @param responsiveState           The responsive state of the item.
     * @param isLandStyle               Indicates whether the item is displayed in landscape orientation.
     * @param type                      The type of the item.
     * @return                          An array of three integers representing the min height and padding values.
     * @see ResponsiveState
     */
    public static int[] getItemPaddings(Context context, float osVersion, ResponsiveState responsiveState, boolean isLandStyle, int type) {
        int minHeight;
        int verticalPadding1;
        int verticalPadding2;
        if (isLandStyle) {
            minHeight = R.dimen.torviria_vlistpopupwindow_item_minHeight_landstyle_rom13_5;
            // In landscape style the minimum height stays the rom 13.5 value, and only the padding
            // depends on the version.
            if (osVersion >= 15) {
                verticalPadding1 = R.dimen.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom15_0;
                verticalPadding2 = R.dimen.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom15_0;
            } else {
                verticalPadding1 = R.dimen.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom13_5;
                verticalPadding2 = R.dimen.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom13_5;
            }
        } else {
            minHeight = R.dimen.torviria_vlistpopupwindow_item_minHeight_rom13_5;
            // Type 3 means a single item, 0 and 2 the first and last items, and any other value is
            // treated as a middle item.
            if (type == 3) { // 只有一项
                if (osVersion >= 15) {
                    verticalPadding1 = R.dimen.torviria_vlistpopupwindow_one_item_padding_rom15_0;
                    verticalPadding2 = R.dimen.torviria_vlistpopupwindow_one_item_padding_rom15_0;
                } else {
                    verticalPadding1 = R.dimen.torviria_vlistpopupwindow_one_item_padding_rom13_5;
                    verticalPadding2 = R.dimen.torviria_vlistpopupwindow_one_item_padding_rom13_5;
                }
            } else if (type == 0 || type == 2) { // 第一、最后一项
                if (osVersion >= 15) {
                    verticalPadding1 = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0;
                    verticalPadding2 = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0;
                } else {
                    // The tablet padding is used only below 15; from 15 on every device uses the
                    // same first and last item padding.
                    if (responsiveState != null && responsiveState.device == 2) {
                        verticalPadding1 = R.dimen.torviria_vlistpopupwindow_tabletpad_topbottom_item_padding_top_bottom_rom13_5;
                        verticalPadding2 = R.dimen.torviria_vlistpopupwindow_tabletpad_topbottom_item_padding_top_bottom_rom13_5;
                    } else {
                        verticalPadding1 = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom13_5;
                        verticalPadding2 = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom13_5;
                    }
                }
            } else {// 中间项
                if (osVersion >= 15) {
                    // From 15 on, middle items use the same padding resource as the first and last
                    // items.
                    verticalPadding1 = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0;
                    verticalPadding2 = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0;
                } else {
                    verticalPadding1 = R.dimen.torviria_vlistpopupwindow_middle_item_padding_top_bottom_rom13_5;
                    verticalPadding2 = R.dimen.torviria_vlistpopupwindow_middle_item_padding_top_bottom_rom13_5;
                }
            }
        }
        // The array holds the minimum height, the top padding and the bottom padding; the two
        // paddings always come from the same resource.
        return new int[]{VResUtils.getDimensionPixelSizeRes(context, minHeight), VResUtils.getDimensionPixelSizeRes(context, verticalPadding1), VResUtils.getDimensionPixelSizeRes(context, verticalPadding2)};
    }

    /**
     * 获取最小宽度的item
     *
     * @param context         The context of the application.
     * @param osVersion       The version of the operating system.
     * @param responsiveState The responsive state object.
     * @return The minimum width of the item in pixels.
     */
    public static int getItemMinWidth(Context context, float osVersion, ResponsiveState responsiveState) {
        //最短宽度
        int minWidth;
        if (responsiveState != null && responsiveState.device == 2) {
            minWidth = R.dimen.torviria_vlistpopupwindow_tabletpad_item_minWidth_rom13_5;
        } else {
            minWidth = R.dimen.torviria_vlistpopupwindow_item_minWidth_rom13_5;
        }
        return VResUtils.getDimensionPixelSizeRes(context, minWidth);
    }

    /**
     * 获取Item分割线的高度
     *
     * @param context   The application context.
     * @param osVersion The version of the operating system.
     * @return          The height in pixels for the item divider.
     */
    public static int getNormalItemDividerHeight(Context context, float osVersion) {
        int rom15_0DimenId = R.dimen.torviria_vlistpopupwindow_normal_itemdivider_height_rom15_0;
        int pad_rom15DimenId = R.dimen.torviria_vlistpopupwindow_pad_normal_itemdivider_height_rom15_0;
        boolean isPad = VDeviceUtils.isTablet();
        // Non-tablet devices use the rom 15.0 resource even when osVersion is below 15.
        int dimen = isPad && osVersion >= 15f ? pad_rom15DimenId : rom15_0DimenId;
        return VResUtils.getDimensionPixelSizeRes(context, dimen);
    }

    /**
     * 获取分组分割线颜色
     *
     * @param context The application context.
     * @param osVersion The version of the operating system.
     * @param hasCustomColor Indicates whether the color is customized or not.
     * @return The color value for the group divider.
     */
    public static int getNormalGroupDividerColor(Context context, float osVersion, boolean hasCustomColor) {
        // osVersion and hasCustomColor do not change the result.
        int groupDividerColorId = R.color.torviria_vlistpopupwindow_normal_group_divider_color_rom15_0;
        return VResUtils.getColorRes(context, groupDividerColorId);
    }

    /**
     * 获取左侧图标大小Margin
     *
     * @param context 上下文
     * @return int 左侧图标大小Margin
     */
    public static int getLeftIconSizeMarginEnd(Context context) {
        int size = R.dimen.torviria_vlistpopupwindow_item_left_icon_size_marginend_rom13_5;//左侧图标大小Margin
        return VResUtils.getDimensionPixelSizeRes(context, size);
    }

    /**
     * 获取左侧图标大小
     *
     * @param context   The application context.
     * @return          The left icon size in pixels.
     */
    public static int getLeftIconSize(Context context) {
        int size = R.dimen.torviria_vlistpopupwindow_item_left_icon_size_rom13_5;
        return VResUtils.getDimensionPixelSizeRes(context, size);
    }

    /**
     * 获取普通文本颜色
     * @param context The application context.
     * @param osVersion The version of the operating system.
     * @param responsiveState The responsive state.
     *
     * @return 普通文本颜色的资源ID
     */
    public static int getItemNormalTextColor(Context context, float osVersion, ResponsiveState responsiveState) {
        //字体颜色
        int highLightColor;
        if (responsiveState != null && responsiveState.device == 2) {
            highLightColor = R.color.torviria_padtablet_vlistpopupwindow_item_normal_text_color_light_rom13_0;
        } else {
            // Versions between 14 and 15, such as 14.5, already get the rom 15.0 color. The tablet
            // check comes first, so on a tablet the version is not consulted.
            if (osVersion <= 14f) {
                highLightColor = R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0;
            } else {
                highLightColor = R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0;
            }
        }
        // Returns a resource ID, not a resolved color.
        return highLightColor;
    }

    /**
     * 获取项字体大小
     *
     * @param context The application context.
     * @return        The item text size in pixels.
     */
    public static int getItemTextSize(Context context) {
        int dimension = R.dimen.torviria_vlistpopupwindow_item_text_size_rom13_5;
        return VResUtils.getDimensionPixelSizeRes(context, dimension);
    }

    /**
     * 获取item的Title的Margin
     *
     * @param context   The context.
     * @param osVersion The version of the operating system.
     * @return           The margin bottom of the item title.
     */
    public static int getItemTitleMarginBottom(Context context, float osVersion) {
        int marginBottom = R.dimen.torviria_vlistpopupwindow_item_title_marginbottom_rom13_5;
        return VResUtils.getDimensionPixelSizeRes(context, marginBottom);
    }

    /**
     * 获取圆角半径
     *
     * @param context   The application context.
     * @param osVersion The version of the operating system.
     * @return The value chosen among the four corner radius levels.
     */
    public static int getCornerRadii(Context context, float osVersion) {
        // The context and osVersion are unused; the resource ID is chosen only by the current
        // fillet level.
        return VThemeIconUtils.getResByFilletLevel(R.dimen.torviria_vlistpopupwindow_corner_radius_leve0_rom13_5, R.dimen.torviria_vlistpopupwindow_corner_radius_leve1_rom13_5, R.dimen.torviria_vlistpopupwindow_corner_radius_leve2_rom13_5, R.dimen.torviria_vlistpopupwindow_corner_radius_leve3_rom13_5);
    }
}
