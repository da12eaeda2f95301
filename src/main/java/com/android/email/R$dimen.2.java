package com.android.email;

/**
 * Each constant is an Android resource ID, not a size in pixels. Pass it to
 * Resources.getDimension, getDimensionPixelSize or getDimensionPixelOffset to get the value for
 * the current device and configuration. Every ID follows the 0xPPTTEEEE layout: package byte, type
 * byte, then a 16-bit entry index. All IDs here share package 0x7f and type 0x07, so only the
 * entry index tells them apart. Because the fields are static final int constants, Java copies
 * their values into every class that reads them when that class is compiled. If a value changes
 * here, callers compiled against the old value keep using it until they are rebuilt, and then
 * point at the wrong entry.
 */
public final class R$dimen {
    /**
     * Entry indices rise by exactly one per line, in name order. The block starts at entry 0x02b5,
     * and each ID must stay unique within the type.
     */
    public static final int m3_sys_motion_easing_legacy_control_y2 = 0x7f0702b5;
    public static final int m3_sys_motion_easing_legacy_decelerate_control_x1 = 0x7f0702b6;
    public static final int m3_sys_motion_easing_legacy_decelerate_control_x2 = 0x7f0702b7;
    public static final int m3_sys_motion_easing_legacy_decelerate_control_y1 = 0x7f0702b8;
    public static final int m3_sys_motion_easing_legacy_decelerate_control_y2 = 0x7f0702b9;
    public static final int m3_sys_motion_easing_linear_control_x1 = 0x7f0702ba;
    public static final int m3_sys_motion_easing_linear_control_x2 = 0x7f0702bb;
    public static final int m3_sys_motion_easing_linear_control_y1 = 0x7f0702bc;
    public static final int m3_sys_motion_easing_linear_control_y2 = 0x7f0702bd;
    public static final int m3_sys_motion_easing_standard_accelerate_control_x1 = 0x7f0702be;
    public static final int m3_sys_motion_easing_standard_accelerate_control_x2 = 0x7f0702bf;
    public static final int m3_sys_motion_easing_standard_accelerate_control_y1 = 0x7f0702c0;
    public static final int m3_sys_motion_easing_standard_accelerate_control_y2 = 0x7f0702c1;
    public static final int m3_sys_motion_easing_standard_control_x1 = 0x7f0702c2;
    public static final int m3_sys_motion_easing_standard_control_x2 = 0x7f0702c3;
    public static final int m3_sys_motion_easing_standard_control_y1 = 0x7f0702c4;
    public static final int m3_sys_motion_easing_standard_control_y2 = 0x7f0702c5;
    public static final int m3_sys_motion_easing_standard_decelerate_control_x1 = 0x7f0702c6;
    public static final int m3_sys_motion_easing_standard_decelerate_control_x2 = 0x7f0702c7;
    public static final int m3_sys_motion_easing_standard_decelerate_control_y1 = 0x7f0702c8;
    public static final int m3_sys_motion_easing_standard_decelerate_control_y2 = 0x7f0702c9;
    /**
     * These state-layer opacity entries are stored under the dimen type, so they are read through
     * the same Resources dimension calls as the sizes around them.
     */
    public static final int m3_sys_state_dragged_state_layer_opacity = 0x7f0702ca;
    public static final int m3_sys_state_focus_state_layer_opacity = 0x7f0702cb;
    public static final int m3_sys_state_hover_state_layer_opacity = 0x7f0702cc;
    public static final int m3_sys_state_pressed_state_layer_opacity = 0x7f0702cd;
    public static final int m3_timepicker_display_stroke_width = 0x7f0702ce;
    public static final int m3_timepicker_window_elevation = 0x7f0702cf;
    /**
     * Worked example of the layout: 0x7f0702d0 splits into package 0x7f, type 0x07 and entry
     * 0x02d0. The next field, mail_item_min_height, is entry 0x02d1.
     */
    public static final int mail_item_height = 0x7f0702d0;
    public static final int mail_item_min_height = 0x7f0702d1;
    public static final int material_bottom_sheet_max_width = 0x7f0702d2;
    public static final int material_clock_display_padding = 0x7f0702d3;
    public static final int material_clock_face_margin_top = 0x7f0702d4;
    public static final int material_clock_hand_center_dot_radius = 0x7f0702d5;
    public static final int material_clock_hand_padding = 0x7f0702d6;
    public static final int material_clock_hand_stroke_width = 0x7f0702d7;
    public static final int material_clock_number_text_padding = 0x7f0702d8;
    public static final int material_clock_number_text_size = 0x7f0702d9;
    public static final int material_clock_period_toggle_height = 0x7f0702da;
    public static final int material_clock_period_toggle_margin_left = 0x7f0702db;
    public static final int material_clock_period_toggle_width = 0x7f0702dc;
    public static final int material_clock_size = 0x7f0702dd;
    public static final int material_cursor_inset_bottom = 0x7f0702de;
    public static final int material_cursor_inset_top = 0x7f0702df;
    public static final int material_cursor_width = 0x7f0702e0;
    public static final int material_divider_thickness = 0x7f0702e1;
    public static final int material_emphasis_disabled = 0x7f0702e2;
    public static final int material_emphasis_disabled_background = 0x7f0702e3;
    public static final int material_emphasis_high_type = 0x7f0702e4;
    public static final int material_emphasis_medium = 0x7f0702e5;
    public static final int material_filled_edittext_font_1_3_padding_bottom = 0x7f0702e6;
    public static final int material_filled_edittext_font_1_3_padding_top = 0x7f0702e7;
    public static final int material_filled_edittext_font_2_0_padding_bottom = 0x7f0702e8;
    public static final int material_filled_edittext_font_2_0_padding_top = 0x7f0702e9;
    public static final int material_font_1_3_box_collapsed_padding_top = 0x7f0702ea;
    public static final int material_font_2_0_box_collapsed_padding_top = 0x7f0702eb;
    public static final int material_helper_text_default_padding_top = 0x7f0702ec;
    public static final int material_helper_text_font_1_3_padding_horizontal = 0x7f0702ed;
    public static final int material_helper_text_font_1_3_padding_top = 0x7f0702ee;
    public static final int material_input_text_to_prefix_suffix_padding = 0x7f0702ef;
    /**
     * Two entries with the same stem end in _dp and _sp. The name keeps the unit apart, but the ID
     * carries no unit. The unit conversion happens only when Resources resolves the entry.
     */
    public static final int material_text_size_dp = 0x7f0702f0;
    public static final int material_text_size_sp = 0x7f0702f1;
    public static final int material_text_view_test_line_height = 0x7f0702f2;
    public static final int material_text_view_test_line_height_override = 0x7f0702f3;
    public static final int material_textinput_default_width = 0x7f0702f4;
    public static final int material_textinput_max_width = 0x7f0702f5;
    public static final int material_textinput_min_width = 0x7f0702f6;
    public static final int material_time_picker_minimum_screen_height = 0x7f0702f7;
    public static final int material_time_picker_minimum_screen_width = 0x7f0702f8;
    public static final int material_timepicker_dialog_buttons_margin_top = 0x7f0702f9;
    public static final int message_attachment_bar_padding = 0x7f0702fa;
    public static final int message_details_header_padding_start_expanded = 0x7f0702fb;
    public static final int message_details_header_vertical_padding = 0x7f0702fc;
    public static final int message_header_attachment_icon_margin_start = 0x7f0702fd;
    public static final int message_header_icon_additional_margin_start = 0x7f0702fe;
    public static final int message_header_sender_name_vip_width = 0x7f0702ff;
    public static final int message_header_sender_name_width = 0x7f070300;
    public static final int message_header_view_detail_text_margin_start = 0x7f070301;
    public static final int message_header_view_details_max_width = 0x7f070302;
    public static final int message_header_view_details_multi_max_width = 0x7f070303;
    public static final int message_num_padding = 0x7f070304;
    public static final int message_show_pics_header_padding_end = 0x7f070305;
    /**
     * These names, like moveboolbutton_radius_endX, are used exactly as spelled. Renaming a field
     * changes every Java reference to it and does not rename the matching resource entry.
     */
    public static final int mor_chip_margin_start = 0x7f070306;
    public static final int moveboolbutton_bg_off_width = 0x7f070307;
    public static final int moveboolbutton_bg_on_height = 0x7f070308;
    public static final int moveboolbutton_radius_endX = 0x7f070309;
    public static final int moveboolbutton_thumb_maxR = 0x7f07030a;
    public static final int moveboolbutton_thumb_minR = 0x7f07030b;
    public static final int moveboolbutton_thumb_off_feedback_radius = 0x7f07030c;
    public static final int moveboolbutton_thumb_on_feedback_radius = 0x7f07030d;
    public static final int mtrl_alert_dialog_background_inset_bottom = 0x7f07030e;
    public static final int mtrl_alert_dialog_background_inset_end = 0x7f07030f;
    public static final int mtrl_alert_dialog_background_inset_start = 0x7f070310;
    public static final int mtrl_alert_dialog_background_inset_top = 0x7f070311;
    public static final int mtrl_alert_dialog_picker_background_inset = 0x7f070312;
    public static final int mtrl_badge_horizontal_edge_offset = 0x7f070313;
    public static final int mtrl_badge_long_text_horizontal_padding = 0x7f070314;
    public static final int mtrl_badge_radius = 0x7f070315;
    public static final int mtrl_badge_text_horizontal_edge_offset = 0x7f070316;
    public static final int mtrl_badge_text_size = 0x7f070317;
    public static final int mtrl_badge_toolbar_action_menu_item_horizontal_offset = 0x7f070318;
    public static final int mtrl_badge_toolbar_action_menu_item_vertical_offset = 0x7f070319;
    public static final int mtrl_badge_with_text_radius = 0x7f07031a;
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f07031b;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 0x7f07031c;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f07031d;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f07031e;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f07031f;
    public static final int mtrl_bottomappbar_height = 0x7f070320;
    public static final int mtrl_btn_corner_radius = 0x7f070321;
    public static final int mtrl_btn_dialog_btn_min_width = 0x7f070322;
    public static final int mtrl_btn_disabled_elevation = 0x7f070323;
    public static final int mtrl_btn_disabled_z = 0x7f070324;
    public static final int mtrl_btn_elevation = 0x7f070325;
    public static final int mtrl_btn_focused_z = 0x7f070326;
    public static final int mtrl_btn_hovered_z = 0x7f070327;
    public static final int mtrl_btn_icon_btn_padding_left = 0x7f070328;
    public static final int mtrl_btn_icon_padding = 0x7f070329;
    public static final int mtrl_btn_inset = 0x7f07032a;
    public static final int mtrl_btn_letter_spacing = 0x7f07032b;
    public static final int mtrl_btn_max_width = 0x7f07032c;
    public static final int mtrl_btn_padding_bottom = 0x7f07032d;
    public static final int mtrl_btn_padding_left = 0x7f07032e;
    public static final int mtrl_btn_padding_right = 0x7f07032f;
    public static final int mtrl_btn_padding_top = 0x7f070330;
    public static final int mtrl_btn_pressed_z = 0x7f070331;
    public static final int mtrl_btn_snackbar_margin_horizontal = 0x7f070332;
    public static final int mtrl_btn_stroke_size = 0x7f070333;
    public static final int mtrl_btn_text_btn_icon_padding = 0x7f070334;
    public static final int mtrl_btn_text_btn_padding_left = 0x7f070335;
    public static final int mtrl_btn_text_btn_padding_right = 0x7f070336;
    public static final int mtrl_btn_text_size = 0x7f070337;
    public static final int mtrl_btn_z = 0x7f070338;
    public static final int mtrl_calendar_action_confirm_button_min_width = 0x7f070339;
    public static final int mtrl_calendar_action_height = 0x7f07033a;
    public static final int mtrl_calendar_action_padding = 0x7f07033b;
    public static final int mtrl_calendar_bottom_padding = 0x7f07033c;
    public static final int mtrl_calendar_content_padding = 0x7f07033d;
    public static final int mtrl_calendar_day_corner = 0x7f07033e;
    public static final int mtrl_calendar_day_height = 0x7f07033f;
    public static final int mtrl_calendar_day_horizontal_padding = 0x7f070340;
    public static final int mtrl_calendar_day_today_stroke = 0x7f070341;
    public static final int mtrl_calendar_day_vertical_padding = 0x7f070342;
    public static final int mtrl_calendar_day_width = 0x7f070343;
    public static final int mtrl_calendar_days_of_week_height = 0x7f070344;
    public static final int mtrl_calendar_dialog_background_inset = 0x7f070345;
    public static final int mtrl_calendar_header_content_padding = 0x7f070346;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 0x7f070347;
    public static final int mtrl_calendar_header_divider_thickness = 0x7f070348;
    public static final int mtrl_calendar_header_height = 0x7f070349;
    public static final int mtrl_calendar_header_height_fullscreen = 0x7f07034a;
    public static final int mtrl_calendar_header_selection_line_height = 0x7f07034b;
    public static final int mtrl_calendar_header_text_padding = 0x7f07034c;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 0x7f07034d;
    public static final int mtrl_calendar_header_toggle_margin_top = 0x7f07034e;
    public static final int mtrl_calendar_landscape_header_width = 0x7f07034f;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f070350;
    public static final int mtrl_calendar_month_horizontal_padding = 0x7f070351;
    public static final int mtrl_calendar_month_vertical_padding = 0x7f070352;
    public static final int mtrl_calendar_navigation_bottom_padding = 0x7f070353;
    public static final int mtrl_calendar_navigation_height = 0x7f070354;
    public static final int mtrl_calendar_navigation_top_padding = 0x7f070355;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 0x7f070356;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7f070357;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 0x7f070358;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f070359;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 0x7f07035a;
    public static final int mtrl_calendar_text_input_padding_top = 0x7f07035b;
    public static final int mtrl_calendar_title_baseline_to_top = 0x7f07035c;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f07035d;
    public static final int mtrl_calendar_year_corner = 0x7f07035e;
    public static final int mtrl_calendar_year_height = 0x7f07035f;
    public static final int mtrl_calendar_year_horizontal_padding = 0x7f070360;
    public static final int mtrl_calendar_year_vertical_padding = 0x7f070361;
    public static final int mtrl_calendar_year_width = 0x7f070362;
    public static final int mtrl_card_checked_icon_margin = 0x7f070363;
    public static final int mtrl_card_checked_icon_size = 0x7f070364;
    public static final int mtrl_card_corner_radius = 0x7f070365;
    public static final int mtrl_card_dragged_z = 0x7f070366;
    public static final int mtrl_card_elevation = 0x7f070367;
    public static final int mtrl_card_spacing = 0x7f070368;
    public static final int mtrl_chip_pressed_translation_z = 0x7f070369;
    public static final int mtrl_chip_text_size = 0x7f07036a;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 0x7f07036b;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f07036c;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f07036d;
    public static final int mtrl_extended_fab_bottom_padding = 0x7f07036e;
    public static final int mtrl_extended_fab_corner_radius = 0x7f07036f;
    public static final int mtrl_extended_fab_disabled_elevation = 0x7f070370;
    public static final int mtrl_extended_fab_disabled_translation_z = 0x7f070371;
    public static final int mtrl_extended_fab_elevation = 0x7f070372;
    public static final int mtrl_extended_fab_end_padding = 0x7f070373;
    public static final int mtrl_extended_fab_end_padding_icon = 0x7f070374;
    public static final int mtrl_extended_fab_icon_size = 0x7f070375;
    public static final int mtrl_extended_fab_icon_text_spacing = 0x7f070376;
    public static final int mtrl_extended_fab_min_height = 0x7f070377;
    public static final int mtrl_extended_fab_min_width = 0x7f070378;
    public static final int mtrl_extended_fab_start_padding = 0x7f070379;
    public static final int mtrl_extended_fab_start_padding_icon = 0x7f07037a;
    public static final int mtrl_extended_fab_top_padding = 0x7f07037b;
    public static final int mtrl_extended_fab_translation_z_base = 0x7f07037c;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 0x7f07037d;
    public static final int mtrl_extended_fab_translation_z_pressed = 0x7f07037e;
    public static final int mtrl_fab_elevation = 0x7f07037f;
    public static final int mtrl_fab_min_touch_target = 0x7f070380;
    public static final int mtrl_fab_translation_z_hovered_focused = 0x7f070381;
    public static final int mtrl_fab_translation_z_pressed = 0x7f070382;
    /**
     * The ripple and snackbar alpha entries are grouped with the dimensions because they share the
     * dimen type. They are still separate IDs from any color or integer resource.
     */
    public static final int mtrl_high_ripple_default_alpha = 0x7f070383;
    public static final int mtrl_high_ripple_focused_alpha = 0x7f070384;
    public static final int mtrl_high_ripple_hovered_alpha = 0x7f070385;
    public static final int mtrl_high_ripple_pressed_alpha = 0x7f070386;
    public static final int mtrl_large_touch_target = 0x7f070387;
    public static final int mtrl_low_ripple_default_alpha = 0x7f070388;
    public static final int mtrl_low_ripple_focused_alpha = 0x7f070389;
    public static final int mtrl_low_ripple_hovered_alpha = 0x7f07038a;
    public static final int mtrl_low_ripple_pressed_alpha = 0x7f07038b;
    public static final int mtrl_min_touch_target_size = 0x7f07038c;
    public static final int mtrl_navigation_bar_item_default_icon_size = 0x7f07038d;
    public static final int mtrl_navigation_bar_item_default_margin = 0x7f07038e;
    public static final int mtrl_navigation_elevation = 0x7f07038f;
    public static final int mtrl_navigation_item_horizontal_padding = 0x7f070390;
    public static final int mtrl_navigation_item_icon_padding = 0x7f070391;
    public static final int mtrl_navigation_item_icon_size = 0x7f070392;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 0x7f070393;
    public static final int mtrl_navigation_item_shape_vertical_margin = 0x7f070394;
    public static final int mtrl_navigation_rail_active_text_size = 0x7f070395;
    public static final int mtrl_navigation_rail_compact_width = 0x7f070396;
    public static final int mtrl_navigation_rail_default_width = 0x7f070397;
    public static final int mtrl_navigation_rail_elevation = 0x7f070398;
    public static final int mtrl_navigation_rail_icon_margin = 0x7f070399;
    public static final int mtrl_navigation_rail_icon_size = 0x7f07039a;
    public static final int mtrl_navigation_rail_margin = 0x7f07039b;
    public static final int mtrl_navigation_rail_text_bottom_margin = 0x7f07039c;
    public static final int mtrl_navigation_rail_text_size = 0x7f07039d;
    public static final int mtrl_progress_circular_inset = 0x7f07039e;
    public static final int mtrl_progress_circular_inset_extra_small = 0x7f07039f;
    public static final int mtrl_progress_circular_inset_medium = 0x7f0703a0;
    public static final int mtrl_progress_circular_inset_small = 0x7f0703a1;
    public static final int mtrl_progress_circular_radius = 0x7f0703a2;
    public static final int mtrl_progress_circular_size = 0x7f0703a3;
    public static final int mtrl_progress_circular_size_extra_small = 0x7f0703a4;
    public static final int mtrl_progress_circular_size_medium = 0x7f0703a5;
    public static final int mtrl_progress_circular_size_small = 0x7f0703a6;
    public static final int mtrl_progress_circular_track_thickness_extra_small = 0x7f0703a7;
    public static final int mtrl_progress_circular_track_thickness_medium = 0x7f0703a8;
    public static final int mtrl_progress_circular_track_thickness_small = 0x7f0703a9;
    public static final int mtrl_progress_indicator_full_rounded_corner_radius = 0x7f0703aa;
    public static final int mtrl_progress_track_thickness = 0x7f0703ab;
    public static final int mtrl_shape_corner_size_large_component = 0x7f0703ac;
    public static final int mtrl_shape_corner_size_medium_component = 0x7f0703ad;
    public static final int mtrl_shape_corner_size_small_component = 0x7f0703ae;
    public static final int mtrl_slider_halo_radius = 0x7f0703af;
    public static final int mtrl_slider_label_padding = 0x7f0703b0;
    public static final int mtrl_slider_label_radius = 0x7f0703b1;
    public static final int mtrl_slider_label_square_side = 0x7f0703b2;
    public static final int mtrl_slider_thumb_elevation = 0x7f0703b3;
    public static final int mtrl_slider_thumb_radius = 0x7f0703b4;
    public static final int mtrl_slider_track_height = 0x7f0703b5;
    public static final int mtrl_slider_track_side_padding = 0x7f0703b6;
    public static final int mtrl_slider_track_top = 0x7f0703b7;
    public static final int mtrl_slider_widget_height = 0x7f0703b8;
    public static final int mtrl_snackbar_action_text_color_alpha = 0x7f0703b9;
    public static final int mtrl_snackbar_background_corner_radius = 0x7f0703ba;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 0x7f0703bb;
    public static final int mtrl_snackbar_margin = 0x7f0703bc;
    public static final int mtrl_snackbar_message_margin_horizontal = 0x7f0703bd;
    public static final int mtrl_snackbar_padding_horizontal = 0x7f0703be;
    public static final int mtrl_switch_thumb_elevation = 0x7f0703bf;
    public static final int mtrl_textinput_box_corner_radius_medium = 0x7f0703c0;
    public static final int mtrl_textinput_box_corner_radius_small = 0x7f0703c1;
    public static final int mtrl_textinput_box_label_cutout_padding = 0x7f0703c2;
    public static final int mtrl_textinput_box_stroke_width_default = 0x7f0703c3;
    public static final int mtrl_textinput_box_stroke_width_focused = 0x7f0703c4;
    public static final int mtrl_textinput_counter_margin_start = 0x7f0703c5;
    public static final int mtrl_textinput_end_icon_margin_start = 0x7f0703c6;
    public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f0703c7;
    public static final int mtrl_textinput_start_icon_margin_end = 0x7f0703c8;
    public static final int mtrl_toolbar_default_height = 0x7f0703c9;
    public static final int mtrl_tooltip_arrowSize = 0x7f0703ca;
    public static final int mtrl_tooltip_cornerSize = 0x7f0703cb;
    public static final int mtrl_tooltip_minHeight = 0x7f0703cc;
    public static final int mtrl_tooltip_minWidth = 0x7f0703cd;
    public static final int mtrl_tooltip_padding = 0x7f0703ce;
    public static final int mtrl_transition_shared_axis_slide_distance = 0x7f0703cf;
    public static final int multiple_select_item_address_text_size = 0x7f0703d0;
    public static final int multiple_select_search_view_padding_height = 0x7f0703d1;
    public static final int nav_animator_offset = 0x7f0703d2;
    public static final int nav_folder_icon_size = 0x7f0703d3;
    public static final int nav_font_size_13sp = 0x7f0703d4;
    public static final int nav_list_item_height = 0x7f0703d5;
    /**
     * nav_list_item_height50 is a separate entry from nav_list_item_height on the line above, and
     * the two IDs differ by one. Neither one stands in for the other, so code reading either must
     * use its own constant.
     */
    public static final int nav_list_item_height50 = 0x7f0703d6;
}
