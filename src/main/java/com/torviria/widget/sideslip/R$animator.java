/*
 * Holds int identifier constants for animators, all set inline, in a final class with a private
 * constructor and no state or behavior. The 38 fields take each value from 2130837565 to
 * 2130837602 exactly once, so a new entry must not reuse a value in that span. Values mostly rise
 * with declaration order but not everywhere, so the declaration order of two fields says nothing
 * about which value is lower.
 */
package com.torviria.widget.sideslip;

public final class R$animator {
  public static final int originui_vcheckbox_bg_path_data_150_100_rom14_0 = 2130837565;

  public static final int originui_vcheckbox_bg_path_data_200_133_rom13_5 = 2130837566;

  public static final int originui_vcheckbox_fill_alpha_17_100_0_1_rom14_0 = 2130837567;

  public static final int originui_vcheckbox_fill_alpha_17_117_1_0_rom13_5 = 2130837568;

  public static final int originui_vcheckbox_fill_alpha_17_133_0_1_rom13_5 = 2130837569;

  public static final int originui_vcheckbox_fill_alpha_17_133_1_0_rom13_5 = 2130837570;

  public static final int originui_vcheckbox_fill_alpha_17_83_1_001_rom14_0 = 2130837571;

  public static final int originui_vcheckbox_fill_alpha_33_100_001_1_rom14_0 = 2130837572;

  public static final int originui_vcheckbox_fill_alpha_33_133_0_1_rom13_5 = 2130837573;

  public static final int originui_vcheckbox_fill_color_100_0_bg_frame_rom14_0 = 2130837574;

  public static final int originui_vcheckbox_fill_color_100_0_frame_bg_rom14_0 = 2130837575;

  public static final int originui_vcheckbox_fill_color_167_133_tick_tick_rom13_5 = 2130837576;

  /**
   * This field and the next hold 2130837579 and 2130837580, which is above the two fields declared
   * after them at 2130837577 and 2130837578.
   */
  public static final int originui_vcheckbox_fill_color_300_0_bg_frame_rom13_5 = 2130837579;

  public static final int originui_vcheckbox_fill_color_300_0_frame_bg_rom13_5 = 2130837580;

  public static final int originui_vcheckbox_fill_color_200_0_e0_ff_rom14_0 = 2130837577;

  public static final int originui_vcheckbox_fill_color_200_0_ff_e0_rom14_0 = 2130837578;

  public static final int originui_vcheckbox_frame_path_data_100_0_rom14_0 = 2130837581;

  public static final int originui_vcheckbox_frame_path_data_133_0_rom13_5 = 2130837582;

  public static final int originui_vcheckbox_picture_bg_path_data_150_100_rom14_0 = 2130837583;

  public static final int originui_vcheckbox_scalexy_100_0_100_0_rom14_0 = 2130837584;

  public static final int originui_vcheckbox_scalexy_100_0_scalexy_150_100_rom14_0 = 2130837585;

  /**
   * Holds 2130837590, while the next four fields declared hold 2130837586, 2130837587, 2130837589
   * and 2130837588, so walking values in declaration order would skip and repeat entries.
   */
  public static final int originui_vcheckbox_scalexy_150_100_150_100_rom14_0 = 2130837590;

  public static final int originui_vcheckbox_scalexy_133_0_133_0_rom13_5 = 2130837586;

  public static final int originui_vcheckbox_scalexy_133_0_scalexy_200_133_rom13_5 = 2130837587;

  public static final int originui_vcheckbox_scalexy_133_17_scalexy_200_150_rom13_5 = 2130837589;

  public static final int originui_vcheckbox_scalexy_133_117_scalexy_200_250_rom13_5 = 2130837588;

  public static final int originui_vcheckbox_scalexy_167_133_167_133_rom13_5 = 2130837591;

  public static final int originui_vcheckbox_scalexy_200_133_200_133_rom13_5 = 2130837592;

  public static final int originui_vcheckbox_tick_path_data_100_0_33_100_rom13_5 = 2130837593;

  public static final int originui_vcheckbox_tick_path_data_133_0_rom13_5 = 2130837594;

  public static final int originui_vcheckbox_tick_path_data_200_133_rom13_5 = 2130837595;

  public static final int originui_vcheckbox_tick_path_data_33_100_117_133_rom14_0 = 2130837596;

  public static final int originui_vcheckbox_tick_path_data_33_133_167_167_rom13_5 = 2130837597;

  public static final int originui_vcheckbox_tick_path_data_67_0_33_67_rom14_0 = 2130837598;

  /**
   * The last four fields take the top of the range, 2130837599 to 2130837602, in declaration
   * order.
   */
  public static final int originui_vcheckbox_translatex_283_0_0_1_rom14_0 = 2130837599;

  public static final int originui_vcheckbox_translatex_350_0_0_1_rom13_5 = 2130837600;

  public static final int originui_vcheckbox_translatex_383_0_0_1_rom13_5 = 2130837601;

  public static final int originui_vcheckbox_translatex_567_0_0_1_rom13_5 = 2130837602;

  /**
   * The private constructor keeps the class a pure holder of constants that no other class can
   * instantiate.
   */
  private R$animator() {}
}
