/*
 * Holds integer dimension resource IDs for the tab layout's paddings, icon sizes, indicator
 * heights, text sizes and minimum widths, one constant per name. The values run consecutively in
 * declaration order, so each name maps to a distinct ID. Landscape, pad and rom-suffixed variants
 * are separate entries, and nothing here chooses between them. Code that wants a variant must
 * reference that variant's constant directly.
 */
package com.torviria.widget.tabs;

public final class R$dimen {
    /**
     * The torviria_vtablayout_4_ entries split into title and subtitle groups. Each group has its
     * own content padding and tab padding IDs, and there are also two landscape-only paddings.
     */
    public static final int torviria_vtablayout_4_content_padding_landscape = 2131166971;
    public static final int torviria_vtablayout_4_subtitle_content_padding_end = 2131166972;
    public static final int torviria_vtablayout_4_subtitle_content_padding_start = 2131166973;
    public static final int torviria_vtablayout_4_subtitle_tab_padding = 2131166974;
    public static final int torviria_vtablayout_4_subtitle_tab_scrollable_padding = 2131166975;
    public static final int torviria_vtablayout_4_tab_padding_landscape = 2131166976;
    public static final int torviria_vtablayout_4_title_content_padding_end = 2131166977;
    public static final int torviria_vtablayout_4_title_content_padding_start = 2131166978;
    public static final int torviria_vtablayout_4_title_tab_padding_end = 2131166979;
    public static final int torviria_vtablayout_4_title_tab_padding_start = 2131166980;
    /**
     * Button-item dimensions include separate corner sizes for middle items and for start or end
     * items. They also cover minimum height and width, a separate pad minimum width, text size and
     * start/end padding.
     */
    public static final int torviria_vtablayout_button_item_middle_corner_size = 2131166981;
    public static final int torviria_vtablayout_button_item_min_height = 2131166982;
    public static final int torviria_vtablayout_button_item_min_width = 2131166983;
    public static final int torviria_vtablayout_button_item_normal_text_size = 2131166984;
    public static final int torviria_vtablayout_button_item_pad_min_width = 2131166985;
    public static final int torviria_vtablayout_button_item_padding_start_end = 2131166986;
    public static final int torviria_vtablayout_button_item_start_end_corner_size = 2131166987;
    public static final int torviria_vtablayout_divider_drawable_padding_rom13_5 = 2131166988;
    public static final int torviria_vtablayout_divider_height_pad_rom15_0 = 2131166989;
    public static final int torviria_vtablayout_divider_height_rom13_5 = 2131166990;
    public static final int torviria_vtablayout_first_icon_height = 2131166991;
    public static final int torviria_vtablayout_first_icon_padding_end = 2131166992;
    public static final int torviria_vtablayout_first_icon_padding_end_landscape = 2131166993;
    public static final int torviria_vtablayout_first_icon_width = 2131166994;
    public static final int torviria_vtablayout_icon_padding = 2131166995;
    public static final int torviria_vtablayout_icon_padding_start_end_landscape = 2131166996;
    /**
     * Indicator height has a rom13_0 and a rom14_0 variant, while the offset entry below has no
     * variant.
     */
    public static final int torviria_vtablayout_item_indicator_height_rom13_0 = 2131166997;
    public static final int torviria_vtablayout_item_indicator_height_rom14_0 = 2131166998;
    public static final int torviria_vtablayout_item_indicator_offset = 2131166999;
    public static final int torviria_vtablayout_item_normal_text_size = 2131167000;
    public static final int torviria_vtablayout_item_select_text_size = 2131167001;
    /**
     * Title text sizes have a normal and a select entry, and each has a rom14_0 variant beside the
     * unsuffixed one.
     */
    public static final int torviria_vtablayout_item_title_normal_text_size = 2131167002;
    public static final int torviria_vtablayout_item_title_normal_text_size_rom14_0 = 2131167003;
    public static final int torviria_vtablayout_item_title_select_text_size = 2131167004;
    public static final int torviria_vtablayout_item_title_select_text_size_rom14_0 = 2131167005;
    public static final int torviria_vtablayout_mask_view_height = 2131167006;
    public static final int torviria_vtablayout_mask_view_width = 2131167007;
    /**
     * These padding IDs are keyed by icon count: no icon, one icon, and the end padding for two
     * icons.
     */
    public static final int torviria_vtablayout_padding_end_two_icon = 2131167008;
    public static final int torviria_vtablayout_padding_no_icon = 2131167009;
    public static final int torviria_vtablayout_padding_one_icon = 2131167010;
    public static final int torviria_vtablayout_second_icon_height = 2131167011;
    public static final int torviria_vtablayout_second_icon_width = 2131167012;
    public static final int torviria_vtablayout_tab_scrollable_min_width = 2131167013;

    private R$dimen() {
    }
}
