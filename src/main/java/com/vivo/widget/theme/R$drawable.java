/*
 * Holds Android drawable resource IDs as int constants that code passes to resource lookups
 * instead of naming image or XML files directly. Each value follows the standard 0xPPTTEEEE
 * resource ID layout: a package byte of 0x7f, a type byte of 0x08 that every field here shares,
 * and a 16-bit entry index. The class has no behavior and no mutable state. A private constructor
 * blocks instances, so callers only ever read the static fields.
 */
package com.vivo.widget.theme;

/**
 * Final with only static members, so no subclass or instance can add to this set of constants. The
 * dollar sign is part of the top-level identifier, so source references must spell R$drawable as
 * written rather than use nested-class dot syntax.
 */
public final class R$drawable
{

    /**
     * Worked example of the layout: 0x7f08012d splits into package 0x7f, type 0x08 and entry
     * 0x012d, which is 301 in decimal. The field is static final with a constant initializer, so
     * Java copies the number into each caller at compile time. Changing it here has no effect on
     * classes already built against it until they are rebuilt.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08012d;
    public static final int abc_action_bar_item_background_material = 0x7f08012e;
    public static final int abc_btn_borderless_material = 0x7f08012f;
    public static final int abc_btn_check_material = 0x7f080130;
    public static final int abc_btn_check_material_anim = 0x7f080131;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080132;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080133;
    public static final int abc_btn_colored_material = 0x7f080134;
    public static final int abc_btn_default_mtrl_shape = 0x7f080135;
    public static final int abc_btn_radio_material = 0x7f080136;
    public static final int abc_btn_radio_material_anim = 0x7f080137;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080138;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080139;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08013a;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08013b;
    public static final int abc_cab_background_internal_bg = 0x7f08013c;
    public static final int abc_cab_background_top_material = 0x7f08013d;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08013e;
    public static final int abc_control_background_material = 0x7f08013f;
    public static final int abc_dialog_material_background = 0x7f080140;
    public static final int abc_edit_text_material = 0x7f080141;
    /**
     * Entry indices rise with alphabetical name order but are not contiguous. The previous field
     * is 0x7f080141 and this one is 0x7f080143, a step of 2, so an ID must never be computed by
     * adding an offset to a neighbor.
     */
    public static final int abc_ic_ab_back_material = 0x7f080143;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080144;
    public static final int abc_ic_clear_material = 0x7f080145;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080146;
    public static final int abc_ic_go_search_api_material = 0x7f080147;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080148;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080149;
    public static final int abc_ic_menu_overflow_material = 0x7f08014a;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08014b;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08014c;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08014d;
    public static final int abc_ic_search_api_material = 0x7f08014e;
    public static final int abc_ic_voice_search_api_material = 0x7f08014f;
    public static final int abc_item_background_holo_dark = 0x7f080150;
    public static final int abc_item_background_holo_light = 0x7f080151;
    public static final int abc_list_divider_material = 0x7f080152;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080153;
    public static final int abc_list_focused_holo = 0x7f080154;
    public static final int abc_list_longpressed_holo = 0x7f080155;
    public static final int abc_list_pressed_holo_dark = 0x7f080156;
    public static final int abc_list_pressed_holo_light = 0x7f080157;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080158;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080159;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f08015a;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08015b;
    public static final int abc_list_selector_holo_dark = 0x7f08015c;
    public static final int abc_list_selector_holo_light = 0x7f08015d;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08015e;
    public static final int abc_popup_background_mtrl_mult = 0x7f08015f;
    public static final int abc_ratingbar_indicator_material = 0x7f080160;
    public static final int abc_ratingbar_material = 0x7f080161;
    public static final int abc_ratingbar_small_material = 0x7f080162;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080163;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080164;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080165;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080166;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080167;
    public static final int abc_seekbar_thumb_material = 0x7f080168;
    public static final int abc_seekbar_tick_mark_material = 0x7f080169;
    public static final int abc_seekbar_track_material = 0x7f08016a;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08016b;
    public static final int abc_spinner_textfield_background_material = 0x7f08016c;
    /**
     * Here the step from the previous field is 3, from 0x7f08016c to 0x7f08016f. Position in this
     * list is no guide to numeric value.
     */
    public static final int abc_switch_thumb_material = 0x7f08016f;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080170;
    public static final int abc_tab_indicator_material = 0x7f080172;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080173;
    public static final int abc_text_cursor_material = 0x7f080174;
    /**
     * Another jump, from 0x174 to 0x178, starts the textfield IDs. Their activated and default
     * variants are separate constants rather than one ID with a state.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080178;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080179;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08017a;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08017b;
    public static final int abc_textfield_search_material = 0x7f08017c;
    public static final int abc_vector_test = 0x7f08017d;
    /**
     * The abc_ names end here and the entry index jumps from 0x17d to 0x19c. The hide and show
     * pair below differ by exactly 1 because their names sort side by side.
     */
    public static final int avd_hide_password = 0x7f08019c;
    public static final int avd_show_password = 0x7f08019d;
    /**
     * The four checkbox IDs and the four radio IDs come in pairs of a static _mtrl drawable and an
     * _animation transition. Each state and each transition has its own ID, so a caller must
     * choose the matching constant itself.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0801be;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0801bf;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0801c0;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0801c1;
    public static final int btn_radio_off_mtrl = 0x7f0801c5;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0801c6;
    public static final int btn_radio_on_mtrl = 0x7f0801c7;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0801c8;
    /**
     * The five design_ IDs run consecutively from 0x1e1 to 0x1e5. Every field is a constant
     * expression, so any of them can serve as a switch case label.
     */
    public static final int design_fab_background = 0x7f0801e1;
    public static final int design_ic_visibility = 0x7f0801e2;
    public static final int design_ic_visibility_off = 0x7f0801e3;
    public static final int design_password_eye = 0x7f0801e4;
    public static final int design_snackbar_background = 0x7f0801e5;
    /**
     * These two icon IDs differ by 0x6a, that is 106, though nothing lies between them in this
     * list. Their values cannot be inferred from their neighbors.
     */
    public static final int ic_clock_black_24dp = 0x7f08024c;
    public static final int ic_keyboard_black_24dp = 0x7f0802b6;
    public static final int ic_mtrl_checked_circle = 0x7f0802dd;
    public static final int ic_mtrl_chip_checked_black = 0x7f0802de;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0802df;
    public static final int ic_mtrl_chip_close_circle = 0x7f0802e0;
    /**
     * The material_ IDs are consecutive from 0x360 to 0x369. Left, right, next and previous arrows
     * each get their own constant.
     */
    public static final int material_cursor_drawable = 0x7f080360;
    public static final int material_ic_calendar_black_24dp = 0x7f080361;
    public static final int material_ic_clear_black_24dp = 0x7f080362;
    public static final int material_ic_edit_black_24dp = 0x7f080363;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080364;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080365;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080366;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080367;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080368;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080369;
    /**
     * Within the mtrl_ names the index skips from 0x377 to 0x379 and again from 0x379 to 0x37b.
     * Each value still has to be read from its own field.
     */
    public static final int mtrl_dialog_background = 0x7f080372;
    public static final int mtrl_dropdown_arrow = 0x7f080373;
    public static final int mtrl_ic_arrow_drop_down = 0x7f080374;
    public static final int mtrl_ic_arrow_drop_up = 0x7f080375;
    public static final int mtrl_ic_cancel = 0x7f080376;
    public static final int mtrl_ic_error = 0x7f080377;
    public static final int mtrl_popupmenu_background = 0x7f080379;
    public static final int mtrl_tabs_default_indicator = 0x7f08037b;
    public static final int navigation_empty_icon = 0x7f08037d;
    /**
     * The notification IDs cover normal, low and pressed background variants as separate entries.
     * Code that switches states must swap between these IDs itself.
     */
    public static final int notification_action_background = 0x7f08037f;
    public static final int notification_bg = 0x7f080380;
    public static final int notification_bg_low = 0x7f080381;
    public static final int notification_bg_low_normal = 0x7f080382;
    public static final int notification_bg_low_pressed = 0x7f080383;
    public static final int notification_bg_normal = 0x7f080384;
    public static final int notification_bg_normal_pressed = 0x7f080385;
    public static final int notification_icon_background = 0x7f080387;
    public static final int notification_template_icon_bg = 0x7f08038a;
    public static final int notification_template_icon_low_bg = 0x7f08038b;
    public static final int notification_tile_bg = 0x7f08038c;
    public static final int notify_panel_notification_icon_bg = 0x7f08038d;
    /**
     * The last two hex digits of 0x7f080506 are entry bits, not a type. Only the 0x08 byte ties it
     * to the other fields.
     */
    public static final int test_custom_background = 0x7f080506;
    public static final int tooltip_frame_dark = 0x7f080513;
    public static final int tooltip_frame_light = 0x7f080514;
    /**
     * Nine dialog button IDs form three sets, for cancel, del and ok, and each set has a
     * background, normal and pressed entry. The indices run 0x51f through 0x527 with no gaps among
     * them.
     */
    public static final int vigour_alert_dialog_btn_background_cancel = 0x7f08051f;
    public static final int vigour_alert_dialog_btn_background_del = 0x7f080520;
    public static final int vigour_alert_dialog_btn_background_ok = 0x7f080521;
    public static final int vigour_alert_dialog_btn_normal_cancel = 0x7f080522;
    public static final int vigour_alert_dialog_btn_normal_del = 0x7f080523;
    public static final int vigour_alert_dialog_btn_normal_ok = 0x7f080524;
    public static final int vigour_alert_dialog_btn_pressed_cancel = 0x7f080525;
    public static final int vigour_alert_dialog_btn_pressed_del = 0x7f080526;
    public static final int vigour_alert_dialog_btn_pressed_ok = 0x7f080527;
    /**
     * The three hightlight entries are consecutive, 0x52a to 0x52c, and the normal background
     * follows at 0x52d. The names are used here exactly as spelled.
     */
    public static final int vigour_btn_hightlight_background = 0x7f08052a;
    public static final int vigour_btn_hightlight_background_normal = 0x7f08052b;
    public static final int vigour_btn_hightlight_background_pressed = 0x7f08052c;
    public static final int vigour_btn_normal_background = 0x7f08052d;
    /**
     * The two edittext line backgrounds are adjacent IDs, 0x536 and 0x537, with the bold variant
     * first in both name order and value.
     */
    public static final int vigour_edittext_bold_line_background = 0x7f080536;
    public static final int vigour_edittext_line_background = 0x7f080537;
    /**
     * The four seekbar IDs run consecutively from 0x540 to 0x543. At 0x7f080543 this is the
     * highest value in the class.
     */
    public static final int vigour_seekbar_level_horizontal_light = 0x7f080540;
    public static final int vigour_seekbar_level_thumb_light = 0x7f080541;
    public static final int vigour_seekbar_level_thumb_normal_light = 0x7f080542;
    public static final int vigour_seekbar_level_tick_mark = 0x7f080543;

    /**
     * Private and empty, so nothing outside the class can create an instance. Together with the
     * final class, this leaves the static fields as the only way to use it.
     */
    private R$drawable()
    {
    }

}
