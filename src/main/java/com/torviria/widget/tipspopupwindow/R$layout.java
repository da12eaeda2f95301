/*
 * Holds integer ids for the tips popup window's layout resources as static final fields, numbered
 * consecutively from 2131493261 to 2131493267 in field order.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$layout {
   public static final int torviria_tipspopupwindow_button_text_rom13_5 = 2131493261;
   public static final int torviria_tipspopupwindow_content_text_rom13_5 = 2131493262;
   public static final  int torviria_tipspopupwindow_help_text_button_rom14_0;
   public static final int torviria_tipspopupwindow_help_text_image_rom14_0 = 2131493264;
   public static final  int torviria_tipspopupwindow_layout_rom13_5;
   public static final  int torviria_tipspopupwindow_text_no_scroll_rom14_0;
   public static final  int torviria_tipspopupwindow_text_rom14_0;

   static {
      // The four ids set here are read at runtime rather than inlined, unlike the three
      // initialized at declaration.
      torviria_tipspopupwindow_help_text_button_rom14_0 = 2131493263;
      torviria_tipspopupwindow_layout_rom13_5 = 2131493265;
      torviria_tipspopupwindow_text_no_scroll_rom14_0 = 2131493266;
      torviria_tipspopupwindow_text_rom14_0 = 2131493267;
   }

   private  R$layout() {
   }
}
