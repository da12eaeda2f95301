/*
 * Holds the Android resource IDs of the index bar's colors, including the toast background and
 * text colors and the active and hover colors. The class only exposes constants and cannot be
 * instantiated.
 */
package com.torviria.widget.components.indexbar;

public final class R$color {

    /**
     * Each suffixed variant here, such as the pad and rom ones, has its own distinct ID and is not
     * an alias of another field.
     */
    public static final int torviria_vindexbar_active_color_pad_rom15_0 = 0x7f0603ef;

    public static final int torviria_vindexbar_active_color_rom14_0 = 0x7f0603f0;

    public static final int torviria_vindexbar_active_color_rom15_0 = 0x7f0603f1;

    public static final int torviria_vindexbar_hover_color_rom14_0 = 0x7f0603f2;

    public static final int torviria_vindexbar_text_color = 0x7f0603f3;

    public static final int torviria_vindexbar_text_color_rom15_0 = 0x7f0603f4;

    public static final int torviria_vindexbar_tmbtoast_bground_color = 0x7f0603f5;

    public static final int torviria_vindexbar_tmbtoast_bground_color_compare = 0x7f0603f6;

    public static final int torviria_vindexbar_tmbtoast_bground_color_compare_rom_15_0 = 0x7f0603f7;

    public static final int torviria_vindexbar_tmbtoast_bground_color_rom_15_0 = 0x7f0603f8;

    public static final int torviria_vindexbar_tmbtoast_text_color = 0x7f0603f9;

    public static final int vigour_tmbsel_bgcolor_normal = 0x7f060574;

    public static final int vigour_tmbtoast_text_color_dark = 0x7f060575;

    public static final int vigour_tmbtoast_text_color_light = 0x7f060576;

    private R$color() {
    }
}
