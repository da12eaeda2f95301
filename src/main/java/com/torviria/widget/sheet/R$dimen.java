/*
 * Holds int resource IDs for the sheet's dimensions: handle bar, hotspot and image sizes, margins,
 * maximum widths, a minimum peek height, a minimum touch target size and four corner radius
 * levels.
 */
package com.torviria.widget.sheet;

public final class R$dimen {
    public static final int bottom_sheet_dialog_handle_bar_height = 2131165335;
    public static final int bottom_sheet_dialog_handle_bar_margin_top = 2131165336;
    public static final int bottom_sheet_dialog_handle_bar_width = 2131165337;
    public static final int bottom_sheet_dialog_hotspot_height = 2131165338;
    public static final int bottom_sheet_dialog_hotspot_margin_top = 2131165339;
    public static final int bottom_sheet_dialog_hotspot_width = 2131165340;
    public static final int bottom_sheet_dialog_image_height = 2131165341;
    public static final int bottom_sheet_dialog_image_width = 2131165342;
    public static final int bottom_sheet_dialog_max_width = 2131165343;
    public static final int bottom_sheet_dialog_max_width_pad = 2131165344;
    public static final int bottom_sheet_dialog_title_margin_top = 2131165345;
    public static final int design_bottom_sheet_peek_height_min = 2131165576;
    public static final int mtrl_min_touch_target_size = 2131166092;
    /**
     * Levels 0 to 3 are the dimensions that VCustomRoundRectLayout picks among, by these names,
     * from the system radius level.
     */
    public static final int torviria_sheet_corner_radius_leve0_rom13_5 = 2131166745;
    public static final int torviria_sheet_corner_radius_leve1_rom13_5 = 2131166746;
    public static final int torviria_sheet_corner_radius_leve2_rom13_5 = 2131166747;
    public static final int torviria_sheet_corner_radius_leve3_rom13_5 = 2131166748;

    /**
     * Private so the class is never instantiated.
     */
    private R$dimen() {
    }
}
