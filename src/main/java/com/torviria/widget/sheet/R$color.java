/*
 * Holds int resource IDs for the sheet's colors as static constants, read without creating an
 * instance. Several parts, such as the close icon, the handle bar and the title text, come in both
 * rom14_0 and rom15_0 forms, while the divider has only a rom15_0 form.
 */
package com.torviria.widget.sheet;

public final class R$color {
    public static final int torviria_sheet_close_icon_color_rom14_0 = 2131100570;
    public static final int torviria_sheet_close_icon_color_rom15_0 = 2131100571;
    public static final int torviria_sheet_divider_color_rom15_0 = 2131100572;
    public static final int torviria_sheet_handle_bar_color_rom14_0 = 2131100573;
    public static final int torviria_sheet_handle_bar_color_rom15_0 = 2131100574;
    public static final int torviria_sheet_layout_card_color_rom14_0 = 2131100575;
    public static final int torviria_sheet_layout_color_rom14_0 = 2131100576;
    public static final int torviria_sheet_shadow_color_rom14_0 = 2131100577;
    public static final int torviria_sheet_text_center_title_color_rom14_0 = 2131100578;
    public static final int torviria_sheet_text_description_color_rom14_0 = 2131100579;
    public static final int torviria_sheet_text_description_color_rom15_0 = 2131100580;
    public static final int torviria_sheet_text_title_color_rom14_0 = 2131100581;
    public static final int torviria_sheet_text_title_color_rom15_0 = 2131100582;

    /**
     * Private so the class is never instantiated.
     */
    private R$color() {
    }
}
