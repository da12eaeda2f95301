/*
 * Integer identifiers for the snackbar's two layout resources, one plain and one include variant.
 */
package com.torviria.widget.snackbar;

public final class R$layout {
    public static final int torviria_snackbar_mtrl_layout_snackbar_include_rom_13_5 = 2131493244;
    public static final int torviria_snackbar_mtrl_layout_snackbar_rom_13_5 = 2131493245;

    private R$layout() {
    }
}
