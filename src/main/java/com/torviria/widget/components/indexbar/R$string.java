/*
 * Holds the Android resource IDs of the index bar's two string resources.
 */
package com.torviria.widget.components.indexbar;

public final class R$string {

    public static final int torviria_vindex_role_description_rom13_5 = 0x7f1105a7;

    public static final int torviria_vindex_selected = 0x7f1105a8;

    private R$string() {
    }
}
