/*
 * Holds int identifier constants for attributes, all set inline, in a final class that cannot be
 * instantiated. The values spread from 2130968584 to 2130970282 with wide gaps, so no field's
 * value can be derived from another's by adding an offset.
 */
package com.torviria.widget.sideslip;

public final class R$attr {
  public static final int checkbox_follow_sys_color = 2130968800;

  public static final int checkbox_compat_type = 2130968799;

  public static final int radio_follow_sys_color = 2130969744;

  public static final int radio_compat_type = 2130969743;

  /**
   * The five vSideSlip fields hold 2130970278 to 2130970282. By value they run CheckMark,
   * LeftPadding, Ltr, RightPadding, TopPadding, which is alphabetical rather than declared order.
   */
  public static final int vSideSlipLeftPadding = 2130970279;

  public static final int vSideSlipTopPadding = 2130970282;

  public static final int vSideSlipRightPadding = 2130970281;

  public static final int vSideSlipCheckMark = 2130970278;

  public static final int vSideSlipLtr = 2130970280;

  /**
   * The three VCheckBox fields hold 2130968584 to 2130968586 with Background lowest. The two
   * VRadioButton fields hold 2130968592 and 2130968593, again with Background first.
   */
  public static final int VCheckBox_Frame = 2130968585;

  public static final int VCheckBox_Background = 2130968584;

  public static final int VCheckBox_Tick = 2130968586;

  public static final int VRadioButton_Frame = 2130968593;

  public static final int VRadioButton_Background = 2130968592;

  /**
   * The font fields run from 2130969219 to 2130969230 with no value at 2130969220, so this group
   * is not one unbroken block.
   */
  public static final int font = 2130969219;

  public static final int fontProviderAuthority = 2130969221;

  public static final int fontProviderCerts = 2130969222;

  public static final int fontProviderFetchStrategy = 2130969223;

  public static final int fontProviderFetchTimeout = 2130969224;

  public static final int fontProviderPackage = 2130969225;

  public static final int fontProviderQuery = 2130969226;

  public static final int fontProviderSystemFontFamily = 2130969227;

  public static final int fontStyle = 2130969228;

  public static final int fontVariationSettings = 2130969229;

  public static final int fontWeight = 2130969230;

  public static final int ttcIndex = 2130970240;

  public static final int type_id = 2130970241;

  public static final int alpha = 2130968645;

  public static final int click_color = 2130968839;

  public static final int fastScrollEnabled = 2130969175;

  public static final int fastScrollHorizontalThumbDrawable = 2130969176;

  public static final int fastScrollHorizontalTrackDrawable = 2130969177;

  public static final int fastScrollVerticalThumbDrawable = 2130969178;

  public static final int fastScrollVerticalTrackDrawable = 2130969179;

  public static final int layoutManager = 2130969381;

  public static final int reverseLayout = 2130969796;

  public static final int spanCount = 2130969992;

  public static final int stackFromEnd = 2130970003;

  public static final int recyclerViewStyle = 2130969750;

  private R$attr() {}
}
