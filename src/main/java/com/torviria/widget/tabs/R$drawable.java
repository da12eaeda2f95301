/*
 * Holds three drawable resource IDs: a background, a default indicator and an icon mask
 * background.
 */
package com.torviria.widget.tabs;

public final class R$drawable {
    public static final int torviria_vtablayout_background_rom13_0 = 2131231759;
    public static final int torviria_vtablayout_default_indicator_rom13_0 = 2131231760;
    public static final int torviria_vtablayout_icon_mask_bg_rom13_0 = 2131231761;

    private R$drawable() {
    }
}
