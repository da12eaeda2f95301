/*
 * Holds int identifiers for dimension resources: text sizes, gaps, item spacing, margins and
 * paddings for the pickers, tab selector and dialogs. Each is resolved through a resource lookup
 * at run time, and the int itself is not a size.
 */
package com.torviria.widget.timepicker;

public final class R$dimen {
    public static final int vigour_scroll_selected_item_text_size = 2131167311;

    /**
     * This has the same name as R$attr.scroll_item_string_size but a different value: 2131167166
     * here and 2130969855 there. One names an attribute and the other a dimension, so the two
     * cannot be swapped.
     */
    public static final int scroll_item_string_size = 2131167166;
    public static final int time_picker_padding_start = 2131167269;
    public static final int vigour_picker_text_size = 2131167309;
    /**
     * scroll_visible_item_count appears in R$attr, R$dimen and R$integer with three distinct
     * values, so references must keep their class qualifier.
     */
    public static final int scroll_visible_item_count = 2131167173;
    public static final int vigour_tabselector_text_size = 2131167315;
    public static final int scroll_item_space = 2131167165;

    public static final int torviria_timepicker_dialog_marginend = 2131166791;
    public static final int scroll_indicator_size = 2131167164;

    public static final int torviria_timepicker_button_panel_bottom_margin = 2131166788;
    public static final int torviria_timepicker_button_panel_top_margin = 2131166789;
    public static final int date_picker_padding_start = 2131165556;
    public static final int tab_indicator_background_height = 2131167243;
    public static final int vigour_scroll_item_text_size = 2131167310;
    public static final int date_picker_padding_end = 2131165555;
    public static final int vigour_tabselector_width = 2131167316;

    public static final int torviria_timepicker_title_bottom_margin = 2131166792;
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_height = 2131166782;

    /**
     * This is a separate entry from vigour_scroll_selected_item_text_size (2131165744 versus
     * 2131167311), so each size resolves on its own.
     */
    public static final int luna_vigour_scroll_selected_item_text_size = 2131165744;
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_marginstart = 2131166785;
    public static final int torviria_timepicker_button_panel_top_stub = 2131166790;
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_margintop = 2131166786;
    public static final int scroll_unit_text_gap = 2131167172;
    public static final int scroll_item_text_size = 2131167167;

    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_size = 2131166787;
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_marginend = 2131166784;
    public static final int scroll_number_picker_scroll_item_height = 2131167171;
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_marginbottom = 2131166783;
    public static final int scroll_number_picker_item_picker_gap = 2131167170;
    public static final int scroll_item_text_space = 2131167168;

    private R$dimen() {
    }
}
