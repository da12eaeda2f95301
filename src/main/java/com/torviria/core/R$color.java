/*
 * Divider colour resource identifiers; VBlurLinearLayout uses rom15_0 from ROM version 15, else
 * rom13_0.
 */
package com.torviria.core;

public final class R$color {
    private R$color() {}
    public static final int torviria_vblur_linearlayout_divider_color_rom13_0 = 2131100596;
    public static final int torviria_vblur_linearlayout_divider_color_rom15_0 = 2131100597;
}
