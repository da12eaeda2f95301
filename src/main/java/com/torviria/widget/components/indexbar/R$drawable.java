/*
 * Holds the Android resource IDs of the drawables used for the index bar's toast and selector
 * backgrounds. The class only exposes constants.
 */
package com.torviria.widget.components.indexbar;

public final class R$drawable {

    public static final int torviria_toastselctor_bground_rom13_5 = 0x7f0803a7;

    public static final int torviria_toastselector_bground_dark_rom13_5 = 0x7f0803a8;

    public static final int torviria_toastthumb_background_dark_rom13_5 = 0x7f0803a9;

    public static final int torviria_toastthumb_background_light_rom13_5 = 0x7f0803aa;

    private R$drawable() {
    }
}
