/*
 * Resolves VToolbar appearance values from the toolbar's rom version, its ResponsiveState device
 * value, heading level, land style, and style or background-style codes. Every method is static
 * and keeps no state of its own, so each result depends only on its arguments and on getters of
 * the passed VToolbar and Context. Some methods return resource ids that callers must still
 * resolve. Others already turn dimensions into pixels through VResUtils, or apply font scale
 * levels and text weights directly to the toolbar or a TextView. getTitleMarginDimenPx builds on
 * romMergePaddingStartEndResId_VToolBar and feeds its resource ids into pixel lookups.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.widget.responsive.ResponsiveState;

public class VToolbarUtils extends VToolbarBaseUtils {

    /**
     * Returns pixel margins as {start, end}, even though the local array is named for resource
     * ids. A parent that is not a VToolbar, or a title margin type outside the listed codes,
     * yields {0, 0}. Every type except 58 puts the same fixed value in both entries; for example,
     * type 52 gives intToPx(30) on each side.
     */
    public static int[] getTitleMarginDimenPx(ViewGroup parent){
        int[] titleMarginResId = new int[2];
        if(!(parent instanceof VToolbar)){
            return titleMarginResId;
        }
        VToolbar toolbar = (VToolbar) parent;
        Context context = toolbar.getContext();
        int type = toolbar.getTitleMarginDimenType();
        // Type 58 adds intToPx(16) to the toolbar's own start and end padding. The margin
        // therefore follows the device, external-screen and rom rules of
        // romMergePaddingStartEndResId_VToolBar, which needs a non-null ResponsiveState here.
        if(type == 58){
            int[] paddingStartEndResId = romMergePaddingStartEndResId_VToolBar(toolbar.getRomVersion(),
                    toolbar.getResponsiveState(), parent.getContext());
            titleMarginResId[0] = VResUtils.getDimensionPixelSizeRes(context, paddingStartEndResId[0])+VResUtils.intToPx(16);
            titleMarginResId[1] = VResUtils.getDimensionPixelSizeRes(context, paddingStartEndResId[1])+VResUtils.intToPx(16);
        }else if(type == 54){
            titleMarginResId[0] = VResUtils.intToPx(16);
            titleMarginResId[1] = VResUtils.intToPx(16);
        }else if(type == 48){
            titleMarginResId[0] = VResUtils.intToPx(24);
            titleMarginResId[1] = VResUtils.intToPx(24);
        }else if(type == 49){
            titleMarginResId[0] = VResUtils.intToPx(28);
            titleMarginResId[1] = VResUtils.intToPx(28);
        }else if(type == 52){
            titleMarginResId[0] = VResUtils.intToPx(30);
            titleMarginResId[1] = VResUtils.intToPx(30);
        }else if(type == 50){
            titleMarginResId[0] = VResUtils.intToPx(32);
            titleMarginResId[1] = VResUtils.intToPx(32);
        }else if(type == 51){
            titleMarginResId[0] = VResUtils.intToPx(38);
            titleMarginResId[1] = VResUtils.intToPx(38);
        }else if(type == 53){
            titleMarginResId[0] = VResUtils.intToPx(40);
            titleMarginResId[1] = VResUtils.intToPx(40);
        }
        return titleMarginResId;
    }


    /**
     * When styleResId matches none of the five toolbar styles, the rom13_5 divider color is used.
     * Each matched style picks its rom13_5 or rom15_0 variant through isOldRomVersion. The black
     * style and the base VToolBar style share the same pair of colors.
     */
    public static int romMergeDividerColorResId(Context context, float romVersion, int styleResId) {
        int colorId = R.color.torviria_vtoolbar_divider_color_rom13_5;
        if (styleResId == R.style.Torviria_VToolBar_BlackStyle) {
            colorId = VRomVersionUtils.isOldRomVersion(romVersion)? R.color.torviria_vtoolbar_divider_color_rom13_5 : R.color.torviria_vtoolbar_divider_color_rom15_0;
        } else if (styleResId == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
            colorId = VRomVersionUtils.isOldRomVersion(romVersion)? R.color.torviria_vtoolbar_divider_color_black_style_nonight_rom13_5 : R.color.torviria_vtoolbar_divider_color_black_style_nonight_rom15_0;
        } else if (styleResId == R.style.Torviria_VToolBar) {
            colorId = VRomVersionUtils.isOldRomVersion(romVersion)? R.color.torviria_vtoolbar_divider_color_rom13_5 : R.color.torviria_vtoolbar_divider_color_rom15_0;
        } else if (styleResId == R.style.Torviria_VToolBar_WhiteStyle) {
            colorId = VRomVersionUtils.isOldRomVersion(romVersion)? R.color.torviria_vtoolbar_divider_color_white_style_rom13_5 : R.color.torviria_vtoolbar_divider_color_white_style_rom15_0;
        } else if (styleResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
            colorId = VRomVersionUtils.isOldRomVersion(romVersion)? R.color.torviria_vtoolbar_divider_color_white_style_nonight_rom13_5 : R.color.torviria_vtoolbar_divider_color_white_style_nonight_rom15_0;
        }
        return colorId;
    }

    /**
     * Returns a pixel height. A null ResponsiveState is accepted and treated like any device value
     * other than 2, so it takes the plain horizontal divider dimensions; device value 2 takes the
     * padtablet ones. Both paths choose rom13_5 or rom15_0 through isOldRomVersion.
     */
    public static int romMergeDividerHeight(Context context, ResponsiveState mResponsiveState,float romVersion) {
        if (mResponsiveState!= null&& mResponsiveState.device == 2 ) {
            return VResUtils.getDimensionPixelSizeRes(context, VRomVersionUtils.isOldRomVersion(romVersion)?
                    R.dimen.torviria_vtoolbar_padtablet_horizontal_divider_height_rom13_5:
                    R.dimen.torviria_vtoolbar_padtablet_horizontal_divider_height_rom15_0);
        }
        return VResUtils.getDimensionPixelSizeRes(context,VRomVersionUtils.isOldRomVersion(romVersion)?
                R.dimen.torviria_vtoolbar_horizontal_divider_height_rom13_5:
                R.dimen.torviria_vtoolbar_horizontal_divider_height_rom15_0);
    }

    /**
     * Applies one shared level to setFontScaleLevel keys 2, 3 and 4. Device value 2 always gets 6.
     * Other devices get 5 when the system font level is at least 6, and 6 otherwise. The
     * ResponsiveState must not be null, because device is read without a check.
     */
    public static void romMergeFontScaleLevel_edit(VToolbar toolbar) {
        if (toolbar.getResponsiveState().device == 2) {
            toolbar.setFontScaleLevel(2, 6);
            toolbar.setFontScaleLevel(3, 6);
            toolbar.setFontScaleLevel(4, 6);
        } else {
            toolbar.getRomVersion();
            if (VFontSizeLimitUtils.isFontLevelAtLeast(toolbar.getContext(), 6)) {
                toolbar.setFontScaleLevel(2, 5);
                toolbar.setFontScaleLevel(3, 5);
                toolbar.setFontScaleLevel(4, 5);
            } else {
                toolbar.setFontScaleLevel(2, 6);
                toolbar.setFontScaleLevel(3, 6);
                toolbar.setFontScaleLevel(4, 6);
            }
        }
    }

    /**
     * Sets font scale levels for keys 0 and 1. Device value 2 uses 4 with a subtitle and 7
     * without. On other devices, heading level 1 gives 5 to both keys with a subtitle, but without
     * one it sets only key 0 to 7 and leaves key 1 as it was.
     */
    public static void romMergeFontScaleLevel_title(VToolbar toolbar, boolean subTitle) {
        if (toolbar.getResponsiveState().device == 2) {
            if (subTitle) {
                toolbar.setFontScaleLevel(0, 4);
                toolbar.setFontScaleLevel(1, 4);
            } else {
                toolbar.setFontScaleLevel(0, 7);
                toolbar.setFontScaleLevel(1, 7);
            }
        } else {
            toolbar.getRomVersion();
            int headingLevel = toolbar.getHeadingLevel();
            // For heading level 1 this branch and the else branch agree. Other heading levels are
            // where they differ: 5 here, when the system font level is at least 6, against 6
            // below.
            if (VFontSizeLimitUtils.isFontLevelAtLeast(toolbar.getContext(), 6)) {
                if (headingLevel == 1) {
                    if (subTitle) {
                        toolbar.setFontScaleLevel(0, 5);
                        toolbar.setFontScaleLevel(1, 5);
                    } else {
                        toolbar.setFontScaleLevel(0, 7);
                    }
                } else {
                    toolbar.setFontScaleLevel(0, 5);
                    toolbar.setFontScaleLevel(1, 5);
                }
            } else {
                if (headingLevel == 1) {
                    if (subTitle) {
                        toolbar.setFontScaleLevel(0, 5);
                        toolbar.setFontScaleLevel(1, 5);
                    } else {
                        toolbar.setFontScaleLevel(0, 7);
                    }
                } else {
                    toolbar.setFontScaleLevel(0, 6);
                    toolbar.setFontScaleLevel(1, 6);
                }
            }

        }
    }

    /**
     * Returns color resource ids as {circle, point}. backgroundStyle 0 and 2 select the
     * black-style colors (2 the nonight ones), while -1 and 1 select the white-style colors (1 the
     * nonight ones). isOldRomVersion then picks rom14_0 or rom15_0. Any other backgroundStyle
     * leaves both entries at 0.
     */
    public static int[] romMergeLoadingCirclePoint(Context context, float romVersion, int backgroundStyle) {
        int[] circlePoint = new int[2];
        if (backgroundStyle == 0) {
            circlePoint[0] = VRomVersionUtils.isOldRomVersion(romVersion) ? R.color.torviria_vtoolbar_circle_color_black_style_rom14_0
                    : R.color.torviria_vtoolbar_circle_color_black_style_rom15_0;
            circlePoint[1] = VRomVersionUtils.isOldRomVersion(romVersion) ? R.color.torviria_vtoolbar_point_color_black_style_rom14_0
                    : R.color.torviria_vtoolbar_point_color_black_style_rom15_0;
        } else if (backgroundStyle == 2) {
            circlePoint[0] = VRomVersionUtils.isOldRomVersion(romVersion) ? R.color.torviria_vtoolbar_circle_color_black_style_nonight_rom14_0
                    : R.color.torviria_vtoolbar_circle_color_black_style_nonight_rom15_0;
            circlePoint[1] = VRomVersionUtils.isOldRomVersion(romVersion) ? R.color.torviria_vtoolbar_point_color_black_style_nonight_rom14_0
                    : R.color.torviria_vtoolbar_point_color_black_style_nonight_rom15_0;
        } else if (backgroundStyle == -1) {
            circlePoint[0] = VRomVersionUtils.isOldRomVersion(romVersion) ? R.color.torviria_vtoolbar_circle_color_white_style_rom14_0
                    : R.color.torviria_vtoolbar_circle_color_white_style_rom15_0;
            circlePoint[1] = VRomVersionUtils.isOldRomVersion(romVersion) ? R.color.torviria_vtoolbar_point_color_white_style_rom14_0
                    : R.color.torviria_vtoolbar_point_color_white_style_rom15_0;
        } else if (backgroundStyle == 1) {
            circlePoint[0] = VRomVersionUtils.isOldRomVersion(romVersion) ? R.color.torviria_vtoolbar_circle_color_white_style_nonight_rom14_0
                    : R.color.torviria_vtoolbar_circle_color_white_style_nonight_rom15_0;
            circlePoint[1] = VRomVersionUtils.isOldRomVersion(romVersion) ? R.color.torviria_vtoolbar_point_color_white_style_nonight_rom14_0
                    : R.color.torviria_vtoolbar_point_color_white_style_nonight_rom15_0;
        }
        return circlePoint;
    }

    /**
     * Returns the navigation-to-title gap in pixels, taking the landstyle dimension when landStyle
     * is true.
     */
    public static int romMergeMarginBetweenTitleAndNavigation(Context context,float romVersion,boolean landStyle) {
        return VResUtils.getDimensionPixelSizeRes(context, landStyle ? R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_landstyle_rom13_5
                : R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_rom13_5);
    }

    /**
     * Returns a dimension resource id, not pixels. Device value 2 wins over landStyle, so a
     * land-style toolbar with device value 2 still gets the padtablet margin. responsiveState must
     * not be null.
     */
    public static int romMergeMarginStartResId_VToolBarMenuItem(float romVersion,ResponsiveState responsiveState,boolean landStyle) {
        return responsiveState.device == 2 ?
                R.dimen.torviria_vtoolbar_padtablet_menu_item_margin_rom13_5 : (
                landStyle ? R.dimen.torviria_vtoolbar_landstyle_menu_item_margin_rom13_5 :
                R.dimen.torviria_vtoolbar_menu_item_margin_rom13_5
        );
    }

    /**
     * Returns pixel sizes as {width, height}, read from the menu item width and height dimensions.
     */
    public static int[] romMergeMinWidthHeightPx_VToolBarMenuItem(float romVersion,Context context) {
        return new int[] {
                VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5),
                VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vtoolbar_menu_item_height_rom13_5)};
    }

    /**
     * Returns the title view's start inset in pixels from the nonavigation inset dimensions;
     * landStyle selects the landstyle one.
     */
    public static int romMergeNoNavigationInsert_TitleView(float romVersion,Context context,boolean landStyle) {
        return VResUtils.getDimensionPixelSizeRes(context, landStyle ? R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_landstyle_rom13_5
                : R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_rom13_5);
    }

    /**
     * Builds symmetric menu item padding in pixels. Right mirrors left and bottom mirrors top, so
     * only two dimensions are read.
     */
    public static Rect romMergePaddingPx_VToolBarMenuItem(float romVersion,Context context) {
        Rect rect = new Rect();
        rect.left = VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_start_end_rom13_5);
        rect.top = VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_rom13_5);
        rect.right = rect.left;
        rect.bottom = rect.top;
        return rect;
    }

    /**
     * Returns dimension resource ids as {start, end}, with 0 in both entries where no padding
     * resource applies. Device value 2 takes priority, then an external screen, then the rom
     * version bands. mResponsiveState must not be null.
     */
    public static int[] romMergePaddingStartEndResId_VToolBar(float romVersion,ResponsiveState mResponsiveState ,Context context) {
        int[] paddingStartEndResId = new int[2];
        if (mResponsiveState.device == 2) {
            paddingStartEndResId[0] = R.dimen.torviria_vtoolbar_padtablet_padding_start_rom13_5;
            paddingStartEndResId[1] = R.dimen.torviria_vtoolbar_padtablet_padding_end_rom13_5;
        } else {
            if(VDeviceUtils.isOnExternalScreen(context)){
                paddingStartEndResId[0] = R.dimen.torviria_vtoolbar_xflip_fold_padding_start_rom13_5;
                paddingStartEndResId[1] = R.dimen.torviria_vtoolbar_xflip_fold_padding_end_rom13_5;
            }else{
                // the 2.6 boundary is compared in float precision
                if (romVersion >= 11.0f) {
                    paddingStartEndResId[0] = R.dimen.torviria_vtoolbar_padding_start_rom13_5;
                    paddingStartEndResId[1] = R.dimen.torviria_vtoolbar_padding_end_rom13_5;
                } else if (romVersion >= 3.0) {
                    paddingStartEndResId[0] = 0;
                    paddingStartEndResId[1] = 0;
                } else if (romVersion >= 2.6f) {
                    paddingStartEndResId[0] = R.dimen.torviria_vtoolbar_padding_start_rom13_5;
                    paddingStartEndResId[1] = R.dimen.torviria_vtoolbar_padding_end_rom13_5;
                } else {
                    paddingStartEndResId[0] = 0;
                    paddingStartEndResId[1] = 0;
                }
            }
        }
        return paddingStartEndResId;
    }

    /**
     * Returns an index, not a pixel value: 4 for land style and 0 otherwise.
     */
    public static int romMergePaddingStartLandStyle_30dpStep(Context context,float romVersion,boolean landStyle) {
        int index;
        if (landStyle) {
            index = 4;
        }else {
            index = 0;
        }
        return index;
    }

    /**
     * Returns the given color unchanged for every input.
     */
    public static int romMergeRamLess_TextColor(int color) {
        return color;
    }

    /**
     * Returns a dimension resource id. Device value 2 picks the padtablet second-title size, using
     * rom14_0 from 14.0 upward and rom13_5 below. Other devices get the editmode title size.
     */
    public static int romMergeTextSizeResId_editTitleView(VToolbar toolbar) {
        float romVersion = toolbar.getRomVersion();
        if (toolbar.getResponsiveState().device == 2) {
            return romVersion >= 14.0f ?
                    R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0
                    : R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom13_5;
        } else {
            return romVersion >= 14.0f ?
                    R.dimen.torviria_vtoolbar_editmode_title_text_size_rom13_5
                    : R.dimen.torviria_vtoolbar_editmode_title_text_size_rom13_5;
        }
    }

    /**
     * Returns the shared button text size resource id for every rom version;
     * romMergeTextSizeResId_textBtn returns the same id.
     */
    public static int romMergeTextSizeResId_menuItemTitle(float romVersion) {
        return R.dimen.torviria_vtoolbar_button_text_size_rom13_5;
    }

    public static int romMergeTextSizeResId_textBtn(VToolbar toolbar) {
        return R.dimen.torviria_vtoolbar_button_text_size_rom13_5;
    }

    /**
     * Returns a dimension resource id chosen by device value, heading level, rom version, land
     * style and subTitle. subTitle only matters at rom 14.0 and above, and only for heading levels
     * other than 1. For example, a device value other than 2, heading level 2, no land style, rom
     * 14.5 and subTitle true gives second_title_text_size_with_subtitle_rom14_0.
     */
    public static int romMergeTextSizeResId_titleView(VToolbar toolbar,boolean subTitle) {
        float romVersion = toolbar.getRomVersion();
        if (toolbar.getResponsiveState().device == 2) {
            if (toolbar.getHeadingLevel() == 1) {
                // Heading level 1 on device value 2 has three rom bands: 15.0 and up, 14.0 up to
                // below 15.0, and below 14.0.
                return romVersion >= 15.0?
                        R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom15_0
                        :(romVersion >= 14.0f ?
                                R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom14_0
                                : R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom13_5);

            } else {
                return romVersion >= 14.0f ? subTitle ?
                        R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_with_subtitle_rom14_0 :
                        R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0
                        : R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom13_5;
            }
        } else {
            if (toolbar.getHeadingLevel() == 1) {
                return romVersion >= 14.0f ?
                        R.dimen.torviria_vtoolbar_first_title_text_size_rom14_0
                        : R.dimen.torviria_vtoolbar_first_title_text_size_rom13_5;
            } else {
                // Land style is only checked for heading levels other than 1 on devices other than
                // value 2, where it switches to the landstyle size family.
                if (toolbar.canUseLandStyle()) {
                    return romVersion >= 14.0f ? subTitle ?
                            R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_with_subtitle_rom14_0 :
                            R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom14_0
                            : R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom13_5;
                }
                return romVersion >= 14.0f ? subTitle ?
                        R.dimen.torviria_vtoolbar_second_title_text_size_with_subtitle_rom14_0 :
                        R.dimen.torviria_vtoolbar_second_title_text_size_rom14_0
                        : R.dimen.torviria_vtoolbar_second_title_text_size_rom13_5;
            }
        }
    }

    /**
     * Applies weight 75 through setTextWeight for every rom version, whereas most title and
     * subtitle branches go through setTextWeightRom14.
     */
    public static void romMergeTextWeight_MenuText(TextView textView,float romVersion) {
        //统一为75
        VTextWeightUtils.setTextWeight(textView,75);
    }

    /**
     * Heading level 2 with land style available gets weight 60 on any device. Otherwise, device
     * value 2 gets 55 through setTextWeight, and other devices get 40 through setTextWeightRom14.
     */
    public static void romMergeTextWeight_subTitle(TextView textView, VToolbar toolbar) {
        if (toolbar.getResponsiveState().device == 2) {
            if (toolbar.getHeadingLevel() == 2 && toolbar.canUseLandStyle()) {
                VTextWeightUtils.setTextWeight(textView, 60);
            } else {
                VTextWeightUtils.setTextWeight(textView, 55);
            }
        } else {
            if (toolbar.getHeadingLevel() == 2 && toolbar.canUseLandStyle()) {
                VTextWeightUtils.setTextWeight(textView, 60);
            } else {
                VTextWeightUtils.setTextWeightRom14(textView, 40);
            }
        }
    }

    /**
     * Both device branches apply the same rules. Heading level 2 gets 60 from rom 14.0, and below
     * that the level converted from 75. Other heading levels get 70 from 14.0, the
     * VTextWeightUtils typeface from 13.0 up to below 14.0, and DEFAULT_BOLD below 13.0.
     */
    public static void romMergeTextWeight_titleView(TextView textView, VToolbar toolbar) {
        // The rom version comes from VRomVersionUtils.getRomVersion() rather than
        // toolbar.getRomVersion(), so the weights follow the value VRomVersionUtils reports.
        float romVersion = VRomVersionUtils.getRomVersion();
        if (toolbar.getResponsiveState().device == 2) {
            if (toolbar.getHeadingLevel() == 2) {
                if(romVersion >= 14.0){
                    VTextWeightUtils.setTextWeightRom14(textView, 60);
                }else {
                    VTextWeightUtils.setTextWeightRom14(textView, VTextWeightUtils.toWeightLevel(75));
                }

            } else {
                if (romVersion >= 14.0f) {
                    VTextWeightUtils.setTextWeightRom14(textView, 70);
                } else if (romVersion >= 13.0f) {
                    Typeface defaultTypeface = VTextWeightUtils.getTypeface(textView.getContext());
                    // A null typeface from getTypeface falls back to DEFAULT_BOLD, giving the same
                    // result as below rom 13.0.
                    textView.setTypeface(defaultTypeface == null ? Typeface.DEFAULT_BOLD : defaultTypeface);
                } else {
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
        } else {
            if (toolbar.getHeadingLevel() == 2) {
                if(romVersion >= 14.0){
                    VTextWeightUtils.setTextWeightRom14(textView, 60);
                }else {
                    VTextWeightUtils.setTextWeightRom14(textView, VTextWeightUtils.toWeightLevel(75));
                }
            } else {
                if(romVersion >= 14.0f){
                    VTextWeightUtils.setTextWeightRom14(textView, 70);
                }else if (romVersion >= 13.0f) {
                    Typeface defaultTypeface = VTextWeightUtils.getTypeface(textView.getContext());
                    textView.setTypeface(defaultTypeface == null ? Typeface.DEFAULT_BOLD : defaultTypeface);
                } else {
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
        }
    }


    /**
     * Returns whether the title is centered. Device value 2 never centers, and a null
     * mResponsiveState skips that check. Mode 1 centers only at rom 4.5 or below, so 4.5 gives
     * true and 5.0 gives false.
     */
    public static boolean romMergeTitleCenter(float romVersion, int mode, boolean landStyle,ResponsiveState mResponsiveState) {
        if (mResponsiveState != null && mResponsiveState.device == 2) {
            return false;
        }
        if (mode == 1) {
            return !(romVersion > 4.5f);
        }
        // The clauses reduce to: not land style, and rom either below 11.0 or from 13.0 up to
        // below 14.0, since the 13.0 to 13.5 clause lies inside romVersion >= 13.0. For example,
        // 10.0 and 13.5 center, while 12.0 and 14.0 do not.
        return !landStyle && !(romVersion >= 14.0f)
                && ((romVersion <= 13.5f && romVersion >= 13.0f) || !(11.0 <= romVersion) || !(romVersion < 13.0f));
    }

    /**
     * Returns the title view's vertical offset in pixels; isFirst chooses the first_delta
     * dimension over the plain delta one.
     */
    public static int romMergeTitleDeltaTop(Context context,float romVersion,boolean isFirst) {
        return VResUtils.getDimensionPixelSizeRes(context, isFirst ? R.dimen.torviria_vtoolbar_titieview_first_delta_veroffset_rom13_5 :
                R.dimen.torviria_vtoolbar_titieview_delta_veroffset_rom13_5);
    }

    /**
     * Returns a dimension resource id for the toolbar height. A custom height type of 84, 60 or 56
     * takes priority over land style, device value and rom version. Otherwise the order is land
     * style, device value 2, external screen, then rom bands. For example, a device value other
     * than 2 on a normal screen with rom 11.5 and heading level 2 gets level_second_rom11_0.
     */
    static int romMergeTitleHeightDimenResIdInternal(VToolbar toolbar,boolean landStyle) {
        int defaultHeightResId = -1;
        float romVersion = toolbar.getRomVersion();
        int type = toolbar.getToolBarHeightCustomType();
        if (type == 84) {
            defaultHeightResId = R.dimen.torviria_vtoolbar_default_height_rom13_5;
        } else if (type == 60) {
            defaultHeightResId = R.dimen.torviria_vtoolbar_default_height_type_60dp_rom14;
        } else if (type == 56) {
            defaultHeightResId = R.dimen.torviria_vtoolbar_default_height_type_56dp_rom14;
        }
        // defaultHeightResId stays -1 when the custom type matched none of the three codes, and
        // isValidResId decides whether a custom id is returned.
        if (VResUtils.isValidResId(defaultHeightResId)) {
            return defaultHeightResId;
        }
        if (landStyle) {
            return R.dimen.torviria_vtoolbar_landstyle_vtoolbar_height_rom13_5;
        } else {
            // getResponsiveState() is read here without a null check; this point is reached only
            // when no custom type matched and landStyle is false.
            if (toolbar.getResponsiveState().device == 2) {
                return R.dimen.torviria_vtoolbar_padtablet_default_height_rom14_0;
            }
            int height;
            if(VDeviceUtils.isOnExternalScreen(toolbar.getContext())){
                height = R.dimen.torviria_vtoolbar_xflip_fold_default_height_rom13_5;
            }else{
                // Rom bands from the highest: 13.0 and up, then 12.0, then 11.0 (split into
                // heading level 1 and others), then 9.0, and rom4_5 for anything lower.
                if (romVersion >= 13.0) {
                    height = R.dimen.torviria_vtoolbar_default_height_rom13_5;
                } else if (romVersion >= 12.0) {
                    height = R.dimen.torviria_vtoolbar_default_height_rom12;
                } else if (romVersion >= 11.0) {
                    height = toolbar.getHeadingLevel() == 1 ? R.dimen.torviria_vtoolbar_default_height_level_first_rom11_0
                            : R.dimen.torviria_vtoolbar_default_height_level_second_rom11_0;
                } else if (romVersion >= 9.0) {
                    height = R.dimen.torviria_vtoolbar_default_height_rom9;
                } else {
                    height = R.dimen.torviria_vtoolbar_default_height_rom4_5;
                }
            }
            return height;
        }
    }
}
