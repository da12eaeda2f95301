/*
 * Holds integer ids for views in the tips popup layouts as static final fields. The values rise
 * with field order but are not contiguous, so no id can be derived from another.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$id {
   public static final  int button_layout;
   public static final  int content_tip = 2131296763;
   public static final  int iv_vimg;
   public static final  int main_button;
   public static final  int scroll_view;
   public static final  int secondary_button;
   public static final  int tips_content;
   public static final  int tips_img;
   public static final  int tips_root;
   public static final  int tips_text;
   public static final  int tv_vtip;
   public static final  int tv_vtitle;

   static {
      // Only content_tip is inlined as a constant; the eleven ids here are assigned when the class
      // initializes.
      button_layout = 2131296603;
      iv_vimg = 2131297176;
      main_button = 2131297296;
      scroll_view = 2131297763;
      secondary_button = 2131297790;
      tips_content = 2131298043;
      tips_img = 2131298044;
      tips_root = 2131298045;
      tips_text = 2131298046;
      tv_vtip = 2131298221;
      tv_vtitle = 2131298222;
   }

   private  R$id() {
   }
}
