/*
 * Two accessibility string resource ids; Context.getString turns each into its localized text.
 */
package com.torviria.widget.search;

public final class R$string {
   public static final int torviria_vsearchview_accessibility_edit_rom13_0 = 2131821993;
   public static final int torviria_vsearchview_accessibility_empty_rom13_0 = 2131821994;

   private R$string() {
   }
}
