/*
 * Holds int identifiers of color resources for picker items, indicators, curtains, tab indicators
 * and lunar text. A caller passes one to a resource lookup to get the color, since the int is a
 * key to the color, not a color value itself.
 */
package com.torviria.widget.timepicker;

public final class R$color {
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_color_rom14_0 = 2131100583;
    public static final int torviria_timepicker_tabselector_text_color_rom13_5 = 2131100584;
    public static final int torviria_vtimepicker_tabindicator_background_color_rom14_0 = 2131100792;
    public static final int torviria_vtimepicker_tabindicator_text_selected_rom14_0 = 2131100793;
    public static final int torviria_vtimepicker_curtain_color_rom13_5 = 2131100788;
    public static final int torviria_vtimepicker_tabindicator_text_unselected_rom14_0 = 2131100794;
    public static final int torviria_vtimepicker_item_text_color_rom13_5 = 2131100790;
    public static final int torviria_vtimepicker_indicator_color_rom13_5 = 2131100789;
    public static final int torviria_vtimepicker_selected_item_text_color_rom13_5 = 2131100791;

    private R$color() {
    }
}
