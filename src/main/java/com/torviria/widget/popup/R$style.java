/*
 * Holds int identifiers for the popup window's styles: a base animation style, UP and DOWN
 * animation styles each with center, left and right variants, a widget style and a top-level
 * VListPopupWindow style.
 */
package com.torviria.widget.popup;

public final class R$style {
   /**
    * Field names mix case, as in DOWN_Center beside DOWN_LEFT, so references must match each
    * spelling exactly.
    */
   public static final int Torviria_VListPopupWindow_Animation = 2131886445;
   public static final int Torviria_VListPopupWindow_Animation_DOWN = 2131886446;
   public static final int Torviria_VListPopupWindow_Animation_DOWN_Center = 2131886447;
   public static final int Torviria_VListPopupWindow_Animation_DOWN_LEFT = 2131886448;
   public static final int Torviria_VListPopupWindow_Animation_DOWN_RIGHT = 2131886449;
   public static final int Torviria_VListPopupWindow_Animation_UP = 2131886450;
   public static final int Torviria_VListPopupWindow_Animation_UP_Center = 2131886451;
   public static final int Torviria_VListPopupWindow_Animation_UP_LEFT = 2131886452;
   public static final int Torviria_VListPopupWindow_Animation_UP_RIGHT = 2131886453;
   public static final int Torviria_VListPopupWindow_Widget = 2131886454;
   public static final int VListPopupWindow = 2131886957;

   private R$style() {
   }
}
