/*
 * Holds integer ids for the tips popup window's dimension resources as static final fields. The
 * ids run consecutively from 2131167014 to 2131167021 in field order.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$dimen {
   public static final  int torviria_vtipspopupwindow_arrow_height_fos14;
   public static final  int torviria_vtipspopupwindow_arrow_height_rom13_5;
   public static final  int torviria_vtipspopupwindow_arrow_width_fos14;
   public static final  int torviria_vtipspopupwindow_arrow_width_rom13_5;
   public static final  int torviria_vtipspopupwindow_elevation_rom14_0;
   public static final  int torviria_vtipspopupwindow_image_height_rom14_0 = 2131167019;
   public static final  int torviria_vtipspopupwindow_image_width_rom14_0 = 2131167020;
   public static final  int torviria_vtipspopupwindow_text_size_rom13_5 = 2131167021;

   static {
      // These five are assigned in the static block rather than at declaration, so they are read
      // at runtime instead of being inlined into callers.
      torviria_vtipspopupwindow_arrow_height_fos14 = 2131167014;
      torviria_vtipspopupwindow_arrow_height_rom13_5 = 2131167015;
      torviria_vtipspopupwindow_arrow_width_fos14 = 2131167016;
      torviria_vtipspopupwindow_arrow_width_rom13_5 = 2131167017;
      torviria_vtipspopupwindow_elevation_rom14_0 = 2131167018;
   }

   /**
    * The private constructor blocks instantiation.
    */
   private  R$dimen() {
   }
}
