/*
 * Divider height resource identifiers; VBlurLinearLayout uses rom15_0 from ROM version 15, else
 * rom13_0.
 */
package com.torviria.core;

public final class R$dimen {
    private R$dimen() {}
    public static final int torviria_vblur_linearlayout_divider_height_rom13_0 = 2131166793;
    public static final int torviria_vblur_linearlayout_divider_height_rom15_0 = 2131166794;
}
