/*
 * Holds int identifier constants for interpolators in a final class that cannot be instantiated
 * and keeps no state. The 21 fields set inline take each value from 2130772081 to 2130772101
 * exactly once, in an order unrelated to their declaration. The first field is set in a static
 * initializer instead.
 */
package com.torviria.widget.sideslip;

public final class R$anim {
  /**
   * Assigned only in the static block, so it is not a compile-time constant: callers read it at
   * run time and cannot use it as a switch case label.
   */
  public static final int torviria_slipitem_cancle_interpolator_rom13_5;

  /**
   * The inline literal makes this a compile-time constant that callers copy when they compile, so
   * changing the value here also needs those callers rebuilt.
   */
  public static final int originui_vcheckbox_0167_0167_083_10_interpolator = 2130772085;

  public static final int originui_vcheckbox_013_0_0833_10_interpolator = 2130772082;

  public static final int originui_vcheckbox_017_0_025_10_interpolator = 2130772089;

  public static final int originui_vcheckbox_01_0001_0714_10_interpolator = 2130772094;

  public static final int originui_vcheckbox_025_0173_025_10_interpolator = 2130772096;

  public static final int originui_vcheckbox_033_0_025_10_interpolator = 2130772099;

  public static final int originui_vcheckbox_0_0_062_10_interpolator = 2130772101;

  public static final int originui_vcheckbox_013_046_024_10_interpolator = 2130772081;

  public static final int originui_vcheckbox_017_0_0833_0793_interpolator = 2130772090;

  public static final int originui_vcheckbox_017_0_0833_0833_interpolator = 2130772091;

  public static final int originui_vcheckbox_017_0_083_10_interpolator = 2130772093;

  public static final int originui_vcheckbox_017_0_0833_10_interpolator = 2130772092;

  public static final int originui_vcheckbox_028_04_02_10_interpolator = 2130772097;

  public static final int originui_vcheckbox_033_0_067_10_interpolator = 2130772100;

  public static final int originui_vcheckbox_0167_0_025_10_interpolator = 2130772087;

  public static final int originui_vcheckbox_0167_0_0833_10_interpolator = 2130772088;

  public static final int originui_vcheckbox_0248_0_0232_10_interpolator = 2130772095;

  public static final int originui_vcheckbox_0167_0167_0833_10_interpolator = 2130772084;

  public static final int originui_vcheckbox_0167_0167_0833_0833_interpolator = 2130772083;

  public static final int originui_vcheckbox_0167_0_024_10_interpolator = 2130772086;

  public static final int originui_vcheckbox_028_0_024_10_interpolator = 2130772098;

  static {
    torviria_slipitem_cancle_interpolator_rom13_5 = 2130772067;
  }

  private R$anim() {}
}
