/*
 * Drawable resource identifiers for the spinner arrow, list selector, popup background, vertical
 * scroll bar and tick mark.
 */
package com.torviria.widget.spinner;

public final class R$drawable {
    public static final int torviria_vspinner_arrow_rotation_rom13_0 = 2131231753;
    public static final  int torviria_vspinner_list_selector_rom13_0 = 2131231754;
    public static final  int torviria_vspinner_popup_background_rom13_0 = 2131231755;
    public static final int torviria_vspinner_scroller_bar_vertical_rom13_0 = 2131231756;
    /**
     * Tick shown on the selected row in accessibility mode 2, and tinted when a tick colour is
     * set.
     */
    public static final int torviria_vspinner_tick_rom13_0 = 2131231757;
    public static final  int torviria_vspinnner_arrow_rom13_0 = 2131231758;

    private R$drawable() {
    }
}
