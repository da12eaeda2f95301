/*
 * Holds int identifier constants for dimensions in a final class that cannot be instantiated. Most
 * fields are set inline and so are compile-time constants copied into callers when those compile.
 * Two are blank finals set in a static initializer, and callers read those at run time instead.
 */
package com.torviria.widget.sideslip;

public final class R$dimen {
  public static final int compat_button_inset_horizontal_material = 2131165483;

  public static final int compat_button_inset_vertical_material = 2131165484;

  public static final int compat_button_padding_horizontal_material = 2131165485;

  public static final int compat_button_padding_vertical_material = 2131165486;

  public static final int compat_control_corner_material = 2131165487;

  public static final int compat_notification_large_icon_max_height = 2131165488;

  public static final int compat_notification_large_icon_max_width = 2131165489;

  /**
   * The three item touch fields hold consecutive values 2131165707 to 2131165709.
   */
  public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165707;

  public static final int item_touch_helper_swipe_escape_max_velocity = 2131165708;

  public static final int item_touch_helper_swipe_escape_velocity = 2131165709;

  public static final int fastscroll_default_thickness = 2131165633;

  public static final int fastscroll_margin = 2131165634;

  public static final int fastscroll_minimum_range = 2131165635;

  public static final int notification_action_icon_size = 2131166175;

  public static final int notification_action_text_size = 2131166176;

  public static final int notification_big_circle_margin = 2131166177;

  public static final int notification_content_margin_start = 2131166178;

  public static final int notification_large_icon_height = 2131166180;

  public static final int notification_large_icon_width = 2131166181;

  public static final int notification_main_column_padding_top = 2131166182;

  public static final int notification_media_narrow_margin = 2131166183;

  public static final int notification_right_icon_size = 2131166184;

  public static final int notification_right_side_padding_top = 2131166185;

  public static final int notification_small_icon_background_padding = 2131166186;

  public static final int notification_small_icon_size_as_large = 2131166187;

  public static final int notification_subtext_size = 2131166188;

  public static final int notification_top_pad = 2131166189;

  public static final int notification_top_pad_large_text = 2131166190;

  public static final int torviria_vclickdrawable_radius = 2131166795;

  /**
   * Set in the static block to 2131166750, one above the margin field declared after it. Since it
   * is not a constant, it cannot appear in a switch case label.
   */
  public static final int torviria_sideslip_editormode_check_range_rom14_0;

  public static final int torviria_sideslip_editormode_check_margin_rom14_0;

  /**
   * With the two static-block fields, this forms an unbroken run from 2131166749 to 2131166753:
   * margin, range, left, right, then top padding, ordered by name rather than by declaration.
   */
  public static final int torviria_sideslip_editormode_leftpadding_rom13_5 = 2131166751;

  public static final int torviria_sideslip_editormode_toppadding_rom13_5 = 2131166753;

  public static final int torviria_sideslip_editormode_rightpadding_rom13_5 = 2131166752;

  static {
    // Each field here gets a plain literal and neither depends on the other, so swapping these two
    // lines gives the same values.
    torviria_sideslip_editormode_check_margin_rom14_0 = 2131166749;
    torviria_sideslip_editormode_check_range_rom14_0 = 2131166750;
  }

  private R$dimen() {}
}
