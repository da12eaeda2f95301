/*
 * Holds the two color resource IDs for the list item highlight background, fixed once in the
 * static initializer; the private constructor prevents instances.
 */
package com.torviria.widget.recyclerview;

/**
 * <p>Title: 资源ID</p>
 */

public final class R$color {
    public static final int torviria_vrecyclerview_item_high_light_background_rom13_5;

    public static final int torviria_vrecyclerview_item_high_light_background_rom15_0;

    static {
        torviria_vrecyclerview_item_high_light_background_rom13_5 = 0x7f060430;
        torviria_vrecyclerview_item_high_light_background_rom15_0 = 0x7f060431;
    }

    private R$color() {
    }
}
