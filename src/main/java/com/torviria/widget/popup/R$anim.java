/*
 * Holds int identifiers for the popup window's animation and interpolator resources, read only
 * through the static fields of a class that cannot be instantiated.
 */
package com.torviria.widget.popup;

public final class R$anim {
   /**
    * Six enter animations, one for each pairing of up or down with center, left or right; the exit
    * constants below follow the same six-way split.
    */
   public static final int torviria_vlistpopupwindow_window_enter_anim_up_center_anim_rom13_0 = 2130772104;
   public static final int torviria_vlistpopupwindow_window_enter_anim_up_left_anim_rom13_0 = 2130772105;
   public static final int torviria_vlistpopupwindow_window_enter_anim_up_right_anim_rom13_0 = 2130772106;
   public static final int torviria_vlistpopupwindow_window_enter_down_center_anim_rom13_0 = 2130772107;
   public static final int torviria_vlistpopupwindow_window_enter_down_left_anim_rom13_0 = 2130772108;
   public static final int torviria_vlistpopupwindow_window_enter_down_right_anim_rom13_0 = 2130772109;
   public static final int torviria_vlistpopupwindow_window_exit_anim_up_center_anim_rom13_0 = 2130772110;
   public static final int torviria_vlistpopupwindow_window_exit_anim_up_left_anim_rom13_0 = 2130772111;
   public static final int torviria_vlistpopupwindow_window_exit_anim_up_right_anim_rom13_0 = 2130772112;
   public static final int torviria_vlistpopupwindow_window_exit_down_center_anim_rom13_0 = 2130772113;
   public static final int torviria_vlistpopupwindow_window_exit_down_left_anim_rom13_0 = 2130772114;
   public static final int torviria_vlistpopupwindow_window_exit_down_right_anim_rom13_0 = 2130772115;
   /**
    * Four interpolator identifiers sit apart from the animations: three for entering (alpha, scale
    * and spring scale) and one alpha-scale entry for exiting.
    */
   public static final int torviria_vlistpopupwindow_window_interpolator_enter_alpha_rom13_0 = 2130772116;
   public static final int torviria_vlistpopupwindow_window_interpolator_enter_scale_rom13_0 = 2130772117;
   public static final int torviria_vlistpopupwindow_window_interpolator_enter_spring_scale_rom13_0 = 2130772118;
   public static final int torviria_vlistpopupwindow_window_interpolator_exit_alpha_scale_rom13_0 = 2130772119;

   /**
    * The private constructor keeps the class from being instantiated.
    */
   private R$anim() {
   }
}
