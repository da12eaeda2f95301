/*
 * Holds int identifiers for four drawables: the dot, the popup background, the vertical scroller
 * handle and the tick used by the spinner.
 */
package com.torviria.widget.popup;

public final class R$drawable {
   public static final int torviria_vlistpopupwindow_dot_rom13_0 = 2131231732;
   public static final int torviria_vlistpopupwindow_popup_background_rom13_0 = 2131231733;
   public static final int torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0 = 2131231734;
   public static final int torviria_vspinner_tick_rom13_0 = 2131231757;

   private R$drawable() {
   }
}
