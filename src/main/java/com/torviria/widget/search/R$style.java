/*
 * Style resource ids as compile-time constants. Declaration order is not value order:
 * VSearchView_Button (2131886962) is declared after VSearchView2_Widget_Light (2131886971) yet is
 * smaller, so ids cannot be inferred from position.
 */
package com.torviria.widget.search;

public final class R$style {
   /**
    * The four Style ids form their own consecutive run, 2131886557 to 2131886560, apart from the
    * VSearchView ones.
    */
   public static final int Style = 2131886557;
   public static final int Style_Vigour = 2131886558;
   public static final int Style_Vigour_VSearchView = 2131886559;
   public static final int Style_Vigour_VSearchView2 = 2131886560;
   public static final int VSearchView = 2131886961;
   public static final int VSearchView2 = 2131886967;
   public static final int VSearchView2_Button = 2131886968;
   public static final int VSearchView2_TextAppearance = 2131886969;
   public static final int VSearchView2_Widget = 2131886970;
   public static final int VSearchView2_Widget_Light = 2131886971;
   public static final int VSearchView_Button = 2131886962;
   public static final int VSearchView_Widget = 2131886963;
   public static final int VSearchView_Widget_Dark = 2131886964;
   public static final int VSearchView_Widget_Edit = 2131886965;
   public static final int VSearchView_Widget_Light = 2131886966;

   private R$style() {
   }
}
