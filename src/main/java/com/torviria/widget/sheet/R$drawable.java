/*
 * Holds int resource IDs for the sheet background, handle bar and two exit icon drawables.
 */
package com.torviria.widget.sheet;

public final class R$drawable {
    public static final int torviria_sheet_bg_rom14_0 = 2131231651;
    public static final int torviria_sheet_exit_no_color_rom14_0 = 2131231652;
    public static final int torviria_sheet_exit_rom14_0 = 2131231653;
    public static final int torviria_sheet_handle_bar_rom14_0 = 2131231654;

    private R$drawable() {
    }
}
