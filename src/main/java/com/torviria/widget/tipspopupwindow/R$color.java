/*
 * Holds integer ids for the tips popup window's color resources as public static final fields. The
 * class has no behavior and cannot be instantiated. The ids run consecutively from 2131100795 to
 * 2131100807 in field order.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$color {
   /**
    * Fields initialized where they are declared are compile-time constants, so javac copies their
    * values into any class that reads them.
    */
   public static final int torviria_vtipspopupwindow_background_color_dark_rom13_5 = 2131100795;
   public static final int torviria_vtipspopupwindow_background_color_rom13_5;
   public static final int torviria_vtipspopupwindow_help_background_color_rom14_0;
   public static final int torviria_vtipspopupwindow_help_btn_color_rom14_0;
   public static final int torviria_vtipspopupwindow_help_close_color_rom14_0 = 2131100799;
   public static final int torviria_vtipspopupwindow_help_stroke_color_rom_14_0;
   public static final int torviria_vtipspopupwindow_help_text_color_rom14_0 = 2131100801;
   public static final int torviria_vtipspopupwindow_scrollbar_thumbDrawable_color_rom13_0 = 2131100802;
   public static final int torviria_vtipspopupwindow_text_color_rom13_5 = 2131100803;
   public static final int torviria_vtipspopupwindow_tool_background_color_rom14_0;
   public static final int torviria_vtipspopupwindow_tool_close_color_rom14_0 = 2131100805;
   public static final int torviria_vtipspopupwindow_tool_shadow_color_rom_14_0;
   public static final int torviria_vtipspopupwindow_tool_text_color_rom14_0;

   static {
      // Blank finals set here are not compile-time constants. Readers load them when this class
      // initializes, so a changed value reaches callers without recompiling those callers.
      torviria_vtipspopupwindow_background_color_rom13_5 = 2131100796;
      torviria_vtipspopupwindow_help_background_color_rom14_0 = 2131100797;
      torviria_vtipspopupwindow_help_btn_color_rom14_0 = 2131100798;
      torviria_vtipspopupwindow_help_stroke_color_rom_14_0 = 2131100800;
      torviria_vtipspopupwindow_tool_background_color_rom14_0 = 2131100804;
      torviria_vtipspopupwindow_tool_shadow_color_rom_14_0 = 2131100806;
      torviria_vtipspopupwindow_tool_text_color_rom14_0 = 2131100807;
   }

   /**
    * Private so the class serves only as a holder of constants.
    */
   private  R$color() {
   }
}
