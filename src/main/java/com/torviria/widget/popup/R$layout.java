/*
 * Holds int identifiers for popup list row layouts: four variants differing by top and bottom
 * padding, plus a merge-content layout.
 */
package com.torviria.widget.popup;

public final class R$layout {
   public static final int torviria_vlistpopupwindow_item_bottom_padding_rom13_0 = 2131493273;
   public static final int torviria_vlistpopupwindow_item_merge_content_rom13_0 = 2131493274;
   public static final int torviria_vlistpopupwindow_item_no_padding_rom13_0 = 2131493275;
   public static final int torviria_vlistpopupwindow_item_top_bottom_padding_rom13_0 = 2131493276;
   public static final int torviria_vlistpopupwindow_item_top_padding_rom13_0 = 2131493277;

   private R$layout() {
   }
}
