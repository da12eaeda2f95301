/*
 * String resource identifiers for the spinner's expand and list labels.
 */
package com.torviria.widget.spinner;

public final class R$string {
    public static final int torviria_spinner_expand_rom_13_0 = 2131821978;
    public static final int torviria_spinner_list_rom_13_0 = 2131821979;

    private R$string() {
    }
}
