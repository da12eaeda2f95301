/*
 * Holds integer ids for the tips popup window's drawable resources as static final fields,
 * numbered consecutively from 2131231762 to 2131231769 in field order. Nothing can instantiate it.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$drawable {
   public static final  int torviria_vtipspopupwindow_arrow_bottom_rom14_0;
   public static final  int torviria_vtipspopupwindow_arrow_left_rom14_0;
   public static final  int torviria_vtipspopupwindow_arrow_right_rom14_0;
   public static final  int torviria_vtipspopupwindow_arrow_top_rom14_0;
   /**
    * These two ids are compile-time constants and are inlined at each use site.
    */
   public static final int torviria_vtipspopupwindow_exit_rom13_5 = 2131231766;
   public static final int torviria_vtipspopupwindow_help_exit_rom14_0 = 2131231767;
   public static final  int torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0;
   public static final  int torviria_vtipspopupwindow_tool_exit_rom14_0;

   static {
      // The other six ids are set at class initialization and are looked up through the field at
      // runtime.
      torviria_vtipspopupwindow_arrow_bottom_rom14_0 = 2131231762;
      torviria_vtipspopupwindow_arrow_left_rom14_0 = 2131231763;
      torviria_vtipspopupwindow_arrow_right_rom14_0 = 2131231764;
      torviria_vtipspopupwindow_arrow_top_rom14_0 = 2131231765;
      torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0 = 2131231768;
      torviria_vtipspopupwindow_tool_exit_rom14_0 = 2131231769;
   }

   private  R$drawable() {
   }
}
