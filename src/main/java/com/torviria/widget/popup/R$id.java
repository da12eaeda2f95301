/*
 * Holds int identifiers for the views inside a popup list row: the title, the left, right and
 * right-selected icons, the dot, the content containers, the two dividers and the merge-content
 * view.
 */
package com.torviria.widget.popup;

public final class R$id {
   public static final int dot = 2131296836;
   public static final int item_content = 2131297145;
   public static final int item_content_with_dot = 2131297147;
   public static final int item_divider = 2131297148;
   public static final int item_normal_divider = 2131297149;
   public static final int item_title = 2131297156;
   public static final int left_icon = 2131297217;
   public static final int right_icon = 2131297680;
   public static final int right_selected_icon = 2131297681;
   public static final int vlistpopupwindow_vs_item_merge_content = 2131298358;

   private R$id() {
   }
}
