/*
 * Four row layouts, one per view type: top padding for the first row, none for middle rows, bottom
 * for the last row, and both for a single row.
 */
package com.torviria.widget.spinner;

public final class R$layout {
    public static final int torviria_spinner_item_bottom_padding_rom13_0 = 2131493246;
    public static final int torviria_spinner_item_no_padding_rom13_0 = 2131493247;
    public static final int torviria_spinner_item_top_bottom_padding_rom13_0 = 2131493248;
    public static final int torviria_spinner_item_top_padding_rom13_0 = 2131493249;

    private R$layout() {
    }
}
