/*
 * Holds the Android resource IDs of the dimensions used by the index bar, such as its text size,
 * minimum width, padding and toast size. The class only exposes constants.
 */
package com.torviria.widget.components.indexbar;

public final class R$dimen {

    public static final int vigour_tmbsel_autoswitch_height = 0x7f070855;

    public static final int vigour_tmbsel_min_width = 0x7f070856;

    public static final int vigour_tmbsel_text_size = 0x7f070857;

    public static final int vigour_tmbsel_top_and_bottom_padding = 0x7f070858;

    public static final int vigour_tmbtoast_corner_size = 0x7f070859;

    public static final int vigour_tmbtoast_height = 0x7f07085a;

    public static final int vigour_tmbtoast_text_size = 0x7f07085b;

    public static final int vigour_tmbtoast_width = 0x7f07085c;

    private R$dimen() {
    }
}
