/*
 * Integer identifiers for snackbar dimension resources; VSnackbarBuilder.bindViews uses the
 * background corner as the starting radius and the bottom distance as the bottom margin off
 * secondary displays.
 */
package com.torviria.widget.snackbar;

public final class R$dimen {
    public static final int torviria_snackbar_action_text_color_alpha_rom13_5 = 2131166754;
    public static final int torviria_snackbar_background_corner_rom13_5 = 2131166755;
    public static final int torviria_snackbar_bottom_distance_rom13_5 = 2131166756;
    public static final int torviria_snackbar_padding_vertical_2lines_rom13_5 = 2131166757;
    public static final int torviria_snackbar_padding_vertical_rom13_5 = 2131166758;

    private R$dimen() {
    }
}
