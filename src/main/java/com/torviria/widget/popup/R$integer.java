/*
 * Holds int identifiers for three integer resources: enter and exit animation step durations and
 * the maximum line count of an item.
 */
package com.torviria.widget.popup;

public final class R$integer {
   public static final int torviria_vlistpopupwindow_animation_step_duration_exit_rom13_5 = 2131361873;
   public static final int torviria_vlistpopupwindow_animation_step_duration_rom13_5 = 2131361874;
   public static final int torviria_vlistpopupwindow_item_maxlines_rom13_5 = 2131361875;

   private R$integer() {
   }
}
