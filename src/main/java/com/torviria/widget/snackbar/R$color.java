/*
 * Integer identifiers for the snackbar's colour resources; VSnackbarBuilder.bindViews reads the
 * text, action text, background and stroke entries into its default colours.
 */
package com.torviria.widget.snackbar;

public final class R$color {
    public static final int torviria_vsnackbar_action_text_color_rom13_5 = 2131100754;
    public static final int torviria_vsnackbar_action_text_color_rom15_0 = 2131100755;
    public static final int torviria_vsnackbar_background_color_rom13_5 = 2131100756;
    public static final int torviria_vsnackbar_background_stroke_color_rom13_5 = 2131100757;
    public static final int torviria_vsnackbar_secondary_text_color_rom13_5 = 2131100758;
    public static final int torviria_vsnackbar_text_color_rom13_5 = 2131100759;

    private R$color() {
    }
}
