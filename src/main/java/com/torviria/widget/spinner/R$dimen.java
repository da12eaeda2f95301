/*
 * Dimension resource identifiers for the popup and its rows, dividers, tick, list corner radius,
 * elevation and text size. The adapter converts the chosen min-width entry to pixels with
 * VResUtils.getDimensionPixelSizeRes before applying it.
 */
package com.torviria.widget.spinner;

/**
 * Dimension resource IDs for popup sizing, item padding and dividers; torviria_pad_ entries are
 * used instead of the phone ones when the pad check passes.
 */
public final class R$dimen {
    public static final int torviria_pad_spinner_popup_item_minWidth_rom13_0 = 2131166682;
    /**
     * Divider sizes come in rom13_0 and rom15_0 pairs. The adapter does not read these ids; it
     * takes divider height, margin and padding through its setters instead.
     */
    public static final int torviria_spinner_divider_height_rom13_0 = 2131166759;
    public static final  int torviria_spinner_divider_height_rom15_0 = 2131166760;
    public static final int torviria_spinner_divider_margin_start_rom13_0 = 2131166761;
    public static final  int torviria_spinner_divider_margin_start_rom15_0 = 2131166762;
    public static final int torviria_spinner_divider_margin_top_rom13_0 = 2131166763;
    public static final  int torviria_spinner_divider_margin_top_rom15_0 = 2131166764;
    public static final int torviria_spinner_drawable_padding_rom13_0 = 2131166765;
    public static final int torviria_spinner_menu_item_padding_top_bottom_rom13_0 = 2131166766;
    public static final  int torviria_spinner_menu_item_padding_top_bottom_rom15_0 = 2131166767;
    public static final  int torviria_spinner_menu_list_radius_rom13_0 = 2131166768;
    public static final int torviria_spinner_normal_divider_height_rom15_0 = 2131166769;
    public static final  int torviria_spinner_one_item_padding_rom13_0 = 2131166770;
    public static final int torviria_spinner_pad_normal_divider_height_rom15_0 = 2131166771;
    public static final int torviria_spinner_popup_elevation_rom13_0 = 2131166772;
    public static final  int torviria_spinner_popup_item_margin_end_rom13_0 = 2131166773;
    public static final  int torviria_spinner_popup_item_margin_start_rom13_0 = 2131166774;
    public static final  int torviria_spinner_popup_item_minHeight_rom13_0 = 2131166775;
    /**
     * Default row minimum width that getView applies to each row's item_view container.
     */
    public static final int torviria_spinner_popup_item_minWidth_rom13_0 = 2131166776;
    public static final  int torviria_spinner_popup_item_text_size_rom13_0 = 2131166777;
    public static final int torviria_spinner_popup_margin_top_rom13_0 = 2131166778;
    public static final int torviria_spinner_popup_maxwidth_rom13_0 = 2131166779;
    public static final  int torviria_spinner_tick_height_rom13_0 = 2131166780;
    public static final  int torviria_spinner_tick_width_rom13_0 = 2131166781;

    /**
     * Private constructor: only static constants live here, so no instance is ever created.
     */
    private R$dimen() {
    }
}
