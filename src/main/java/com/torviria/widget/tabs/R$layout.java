/*
 * Holds layout resource IDs for the tab icon and text layouts. It also holds move_continuous tab
 * items in a base and a rom13_5 form, and start_over tab items in base, rom13_5 and rom15_0 forms.
 */
package com.torviria.widget.tabs;

public final class R$layout {
    public static final int torviria_vtablayout_layout_tab_icon = 2131493278;
    public static final int torviria_vtablayout_layout_tab_text = 2131493279;
    public static final int torviria_vtablayout_move_continuous_tab_item = 2131493280;
    public static final int torviria_vtablayout_move_continuous_tab_item_rom13_5 = 2131493281;
    public static final int torviria_vtablayout_start_over_tab_item = 2131493282;
    public static final int torviria_vtablayout_start_over_tab_item_rom13_5 = 2131493283;
    public static final int torviria_vtablayout_start_over_tab_item_rom15_0 = 2131493284;

    private R$layout() {
    }
}
