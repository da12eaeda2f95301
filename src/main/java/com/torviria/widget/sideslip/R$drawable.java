/*
 * Holds int identifier constants for drawables, all set inline, in a final class that cannot be
 * instantiated and keeps no state. The fields form separate runs of values: notification entries
 * near 2131231615, a dense checkbox block, four radio button entries and four rounded-corner
 * entries at the end. Inside the checkbox block, every name comes as a rom13_5 and rom14_0 pair
 * whose values differ by one, with the lower value first.
 */
package com.torviria.widget.sideslip;

public final class R$drawable {
  /**
   * The notification entries run from 2131231615 to 2131231629 but skip 2131231622, 2131231624 and
   * 2131231625, so their values are not one unbroken block.
   */
  public static final int notification_action_background = 2131231615;

  public static final int notification_bg = 2131231616;

  public static final int notification_bg_low = 2131231617;

  public static final int notification_bg_low_normal = 2131231618;

  public static final int notification_bg_low_pressed = 2131231619;

  public static final int notification_bg_normal = 2131231620;

  public static final int notification_bg_normal_pressed = 2131231621;

  public static final int notification_icon_background = 2131231623;

  public static final int notification_template_icon_bg = 2131231626;

  public static final int notification_template_icon_low_bg = 2131231627;

  public static final int notification_tile_bg = 2131231628;

  public static final int notify_panel_notification_icon_bg = 2131231629;

  /**
   * The 44 checkbox fields from here take each value from 2131231660 to 2131231703 exactly once
   * and in declaration order, so the block reads as 22 consecutive pairs.
   */
  public static final int torviria_vcheckbox_all_none_anim_off_light_rom13_5 = 2131231660;

  public static final int torviria_vcheckbox_all_none_anim_off_light_rom14_0 = 2131231661;

  public static final int torviria_vcheckbox_all_none_anim_on_light_rom13_5 = 2131231662;

  public static final int torviria_vcheckbox_all_none_anim_on_light_rom14_0 = 2131231663;

  public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_rom13_5 = 2131231664;

  public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_rom14_0 = 2131231665;

  public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_rom13_5 = 2131231666;

  public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_rom14_0 = 2131231667;

  public static final int torviria_vcheckbox_all_none_picture_anim_off_light_rom13_5 = 2131231668;

  public static final int torviria_vcheckbox_all_none_picture_anim_off_light_rom14_0 = 2131231669;

  public static final int torviria_vcheckbox_all_none_picture_anim_on_light_rom13_5 = 2131231670;

  public static final int torviria_vcheckbox_all_none_picture_anim_on_light_rom14_0 = 2131231671;

  /**
   * Pair trace: the all_part off entry is 2131231672 for rom13_5 and 2131231673 for rom14_0, and
   * the on entry follows at 2131231674 and 2131231675.
   */
  public static final int torviria_vcheckbox_all_part_anim_off_light_rom13_5 = 2131231672;

  public static final int torviria_vcheckbox_all_part_anim_off_light_rom14_0 = 2131231673;

  public static final int torviria_vcheckbox_all_part_anim_on_light_rom13_5 = 2131231674;

  public static final int torviria_vcheckbox_all_part_anim_on_light_rom14_0 = 2131231675;

  public static final int torviria_vcheckbox_all_part_picture_anim_off_light_rom13_5 = 2131231676;

  public static final int torviria_vcheckbox_all_part_picture_anim_off_light_rom14_0 = 2131231677;

  public static final int torviria_vcheckbox_all_part_picture_anim_on_light_rom13_5 = 2131231678;

  public static final int torviria_vcheckbox_all_part_picture_anim_on_light_rom14_0 = 2131231679;

  /**
   * Values continue without a break at 2131231680 although these names carry no anim part. The
   * block is ordered by name, so dialog comes before off and on, and the part_none anim entries
   * sit between on_normal and part_on_normal.
   */
  public static final int torviria_vcheckbox_dialog_off_normal_light_rom13_5 = 2131231680;

  public static final int torviria_vcheckbox_dialog_off_normal_light_rom14_0 = 2131231681;

  public static final int torviria_vcheckbox_dialog_on_normal_light_rom13_5 = 2131231682;

  public static final int torviria_vcheckbox_dialog_on_normal_light_rom14_0 = 2131231683;

  public static final int torviria_vcheckbox_off_normal_light_rom13_5 = 2131231684;

  public static final int torviria_vcheckbox_off_normal_light_rom14_0 = 2131231685;

  public static final int torviria_vcheckbox_on_normal_light_rom13_5 = 2131231686;

  public static final int torviria_vcheckbox_on_normal_light_rom14_0 = 2131231687;

  public static final int torviria_vcheckbox_part_none_anim_off_light_rom13_5 = 2131231688;

  public static final int torviria_vcheckbox_part_none_anim_off_light_rom14_0 = 2131231689;

  public static final int torviria_vcheckbox_part_none_anim_on_light_rom13_5 = 2131231690;

  public static final int torviria_vcheckbox_part_none_anim_on_light_rom14_0 = 2131231691;

  public static final int torviria_vcheckbox_part_none_picture_anim_off_light_rom13_5 = 2131231692;

  public static final int torviria_vcheckbox_part_none_picture_anim_off_light_rom14_0 = 2131231693;

  public static final int torviria_vcheckbox_part_none_picture_anim_on_light_rom13_5 = 2131231694;

  public static final int torviria_vcheckbox_part_none_picture_anim_on_light_rom14_0 = 2131231695;

  public static final int torviria_vcheckbox_part_on_normal_light_rom13_5 = 2131231696;

  public static final int torviria_vcheckbox_part_on_normal_light_rom14_0 = 2131231697;

  public static final int torviria_vcheckbox_picture_off_normal_light_rom13_5 = 2131231698;

  public static final int torviria_vcheckbox_picture_off_normal_light_rom14_0 = 2131231699;

  public static final int torviria_vcheckbox_picture_on_normal_light_rom13_5 = 2131231700;

  public static final int torviria_vcheckbox_picture_on_normal_light_rom14_0 = 2131231701;

  public static final int torviria_vcheckbox_picture_part_on_normal_light_rom13_5 = 2131231702;

  public static final int torviria_vcheckbox_picture_part_on_normal_light_rom14_0 = 2131231703;

  /**
   * The four radio button entries hold 2131231742 to 2131231745 and have only rom13_5 forms, so
   * unlike the checkbox block they have no pair partner to keep in step.
   */
  public static final int torviria_vradiobutton_light_anim_off_rom13_5 = 2131231742;

  public static final int torviria_vradiobutton_light_anim_on_rom13_5 = 2131231743;

  public static final int torviria_vradiobutton_off_normal_light_rom13_5 = 2131231744;

  public static final int torviria_vradiobutton_on_normal_light_rom13_5 = 2131231745;

  /**
   * The four rounded_corners entries hold 2131231873 to 2131231876, ordered by name: plain,
   * bottom, no, top.
   */
  public static final int rounded_corners = 2131231873;

  public static final int rounded_corners_bottom = 2131231874;

  public static final int rounded_corners_no = 2131231875;

  public static final int rounded_corners_top = 2131231876;

  /**
   * The private constructor leaves the class a plain holder of constants that no other class can
   * instantiate.
   */
  private R$drawable() {}
}
