/*
 * Holds int identifier constants for colors, all set inline, in a final class that cannot be
 * instantiated and carries no state.
 */
package com.torviria.widget.sideslip;

public final class R$color {
  public static final int androidx_core_secondary_text_default_material_light = 2131099716;

  public static final int androidx_core_ripple_material_light = 2131099715;

  public static final int notification_action_color_filter = 2131100461;

  public static final int notification_icon_bg_color = 2131100463;

  public static final int ripple_material_light = 2131100914;

  public static final int secondary_text_default_material_light = 2131100936;

  /**
   * The three card fields hold 2131100608, 2131100606 and 2131100607 in that declared order. The
   * two background fields below are consecutive at 2131100598 and 2131100599.
   */
  public static final int torviria_vclickdrawable_card_default_background = 2131100608;

  public static final int torviria_vclickdrawable_card_click_background = 2131100606;

  public static final int torviria_vclickdrawable_card_click_background_global_theme = 2131100607;

  public static final int torviria_vclickdrawable_background_rom13_5 = 2131100598;

  public static final int torviria_vclickdrawable_background_rom15_0 = 2131100599;

  /**
   * The highlight pair holds 2131100720 and 2131100721, in declaration order.
   */
  public static final int torviria_vrecyclerview_item_high_light_background_rom13_5 = 2131100720;

  public static final int torviria_vrecyclerview_item_high_light_background_rom15_0 = 2131100721;

  /**
   * The eleven selection fields from here on take each value from 2131100559 to 2131100569 once
   * but are declared out of value order; this first one holds 2131100569, the highest.
   */
  public static final int torviria_selection_text_color_select_rom13_5 = 2131100569;

  public static final int torviria_selection_text_color_rom13_5 = 2131100568;

  public static final int torviria_selection_disable_text_color_rom13_5 = 2131100564;

  public static final int torviria_selection_radio_background_color_rom13_5 = 2131100565;

  public static final int torviria_selection_radio_frame_color_rom13_5 = 2131100566;

  public static final int torviria_selection_radio_frame_color_rom15_0 = 2131100567;

  public static final int torviria_selection_checkbox_background_color_rom13_5 = 2131100559;

  public static final int torviria_selection_checkbox_frame_color_rom13_5 = 2131100560;

  public static final int torviria_selection_checkbox_frame_color_rom15_0 = 2131100561;

  public static final int torviria_selection_checkbox_tick_color_rom13_5 = 2131100563;

  /**
   * Holds 2131100562, one below the tick field declared just above at 2131100563.
   */
  public static final int torviria_selection_checkbox_tick_color_night_rom14_0 = 2131100562;

  private R$color() {}
}
