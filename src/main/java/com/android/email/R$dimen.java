/*
 * Maps dimension resource names to int IDs in the Android resource format: the top byte 0x7f marks
 * the application's own package, the next byte is the type and reads 0x07 in every field here, and
 * the low 16 bits are an entry index. There are no methods and no mutable state, and each field is
 * a public static final int, so it holds only an ID and never a size, unit or pixel count. Because
 * these are compile-time constants, the compiler copies each value into every class that names it,
 * so a renumbered ID reaches callers only after they are rebuilt. Fields are listed in ascending
 * ID order. For most neighbouring fields the names also rise by character code: digits rank below
 * upper-case letters, upper case ranks below the underscore, and the underscore ranks below lower
 * case.
 */
package com.android.email;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one. Every
 * member is static and is read through the class name, so callers never need an instance.
 */
public final class R$dimen {
    /**
     * Entry index 0, since 0x7f070000 minus the 0x7f070000 base leaves zero. It heads the list
     * because 'T' is 0x54, below every lower-case letter (0x61 to 0x7a), so this capitalised name
     * sorts ahead of all the abc_ names that follow.
     */
    public static final int TabIndicator_height = 0x7f070000;

    /**
     * This field is a public static final int set from a literal, so it is a constant expression.
     * It can serve as a case label in a switch, and the compiler copies 0x7f070001 into each class
     * that reads it rather than loading it from here at run time.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f070001;

    /**
     * Sorts after the _material entry above because at the first differing character 'w' (0x77) is
     * above 'm' (0x6d). The IDs follow suit: 0x7f070001 then 0x7f070002, entries 1 and 2.
     */
    public static final int abc_action_bar_content_inset_with_nav = 0x7f070002;

    public static final int abc_action_bar_default_height_material = 0x7f070003;

    public static final int abc_action_bar_default_padding_end_material = 0x7f070004;

    /**
     * The _end_material entry comes before this _start_material one since 'e' (0x65) precedes 's'
     * (0x73), so the end padding holds the ID one lower: 0x7f070004 against 0x7f070005.
     */
    public static final int abc_action_bar_default_padding_start_material = 0x7f070005;

    public static final int abc_action_bar_elevation_material = 0x7f070006;

    /**
     * Entry 7, that is 0x07 in the low 16 bits. The field holds only this ID and does not store
     * the padding its name mentions, so a reader gets an integer key, never a measurement.
     */
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f070007;

    public static final int abc_action_bar_overflow_padding_end_material = 0x7f070008;

    public static final int abc_action_bar_overflow_padding_start_material = 0x7f070009;

    /**
     * stacked_max_height (0x7f07000a) comes before stacked_tab_max_width (0x7f07000b) because 'm'
     * precedes 't'. The previous field's low digit 9 becomes a here, entry 9 to 10, as the IDs are
     * plain hexadecimal counts.
     */
    public static final int abc_action_bar_stacked_max_height = 0x7f07000a;

    public static final int abc_action_bar_stacked_tab_max_width = 0x7f07000b;

    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07000c;

    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f07000d;

    /**
     * Entries 14, 15 and 16 (0x0e, 0x0f, 0x10) go min_height, min_width, min_width_overflow. 'h'
     * precedes 'w', and the shorter min_width name sorts before the longer name it is a prefix of.
     */
    public static final int abc_action_button_min_height_material = 0x7f07000e;

    public static final int abc_action_button_min_width_material = 0x7f07000f;

    public static final int abc_action_button_min_width_overflow_material = 0x7f070010;

    /**
     * Entry 17 (0x11). Callers compile this value into their own code, so changing only the number
     * here leaves already compiled callers holding 0x7f070011 until they are rebuilt.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f070011;

    public static final int abc_alert_dialog_button_dimen = 0x7f070012;

    /**
     * inset_horizontal and inset_vertical take 0x13 and 0x14, then padding_horizontal and
     * padding_vertical take 0x15 and 0x16. The word 'inset' sorts before 'padding', and within
     * each pair 'h' precedes 'v'.
     */
    public static final int abc_button_inset_horizontal_material = 0x7f070013;

    public static final int abc_button_inset_vertical_material = 0x7f070014;

    public static final int abc_button_padding_horizontal_material = 0x7f070015;

    public static final int abc_button_padding_vertical_material = 0x7f070016;

    /**
     * Entry 23 (0x17). The field carries no unit or size, only the key under which a dimension is
     * kept, so comparing two such IDs says nothing about which measurement is larger.
     */
    public static final int abc_cascading_menus_min_smallest_width = 0x7f070017;

    public static final int abc_config_prefDialogWidth = 0x7f070018;

    public static final int abc_control_corner_material = 0x7f070019;

    public static final int abc_control_inset_material = 0x7f07001a;

    public static final int abc_control_padding_material = 0x7f07001b;

    /**
     * Entries 0x1c to 0x20 follow corner_radius, fixed_height_major, fixed_height_minor,
     * fixed_width_major, fixed_width_minor. 'c' comes before 'f', 'h' before 'w', and 'major'
     * before 'minor' since 'a' precedes 'i'.
     */
    public static final int abc_dialog_corner_radius_material = 0x7f07001c;

    public static final int abc_dialog_fixed_height_major = 0x7f07001d;

    public static final int abc_dialog_fixed_height_minor = 0x7f07001e;

    public static final int abc_dialog_fixed_width_major = 0x7f07001f;

    public static final int abc_dialog_fixed_width_minor = 0x7f070020;

    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070021;

    public static final int abc_dialog_list_padding_top_no_title = 0x7f070022;

    public static final int abc_dialog_min_width_major = 0x7f070023;

    public static final int abc_dialog_min_width_minor = 0x7f070024;

    public static final int abc_dialog_padding_material = 0x7f070025;

    public static final int abc_dialog_padding_top_material = 0x7f070026;

    public static final int abc_dialog_title_divider_material = 0x7f070027;

    /**
     * dark (0x28, entry 40) comes before light (0x29) because 'd' precedes 'l'. Though the name
     * speaks of alpha, the field holds only a resource ID, the same kind of int as its neighbours.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f070028;

    public static final int abc_disabled_alpha_material_light = 0x7f070029;

    /**
     * dropdownitem_icon_width sorts before dropdownitem_text_padding_left (0x2b) and _right
     * (0x2c). Left and right first differ at 'l' versus 'r', so the left padding gets the lower
     * ID.
     */
    public static final int abc_dropdownitem_icon_width = 0x7f07002a;

    public static final int abc_dropdownitem_text_padding_left = 0x7f07002b;

    public static final int abc_dropdownitem_text_padding_right = 0x7f07002c;

    public static final int abc_edit_text_inset_bottom_material = 0x7f07002d;

    public static final int abc_edit_text_inset_horizontal_material = 0x7f07002e;

    public static final int abc_edit_text_inset_top_material = 0x7f07002f;

    /**
     * Entry 48 (0x30). It follows abc_edit_text_inset_top_material (0x2f) because after 'abc_' the
     * names part at 'e' versus 'f'.
     */
    public static final int abc_floating_window_z = 0x7f070030;

    /**
     * large (0x31), plain (0x32) and small (0x33) list item heights are ordered by the text after
     * 'height_': 'l' precedes the 'm' of 'material', which precedes 's'. The order is
     * alphabetical, not by size, so the three IDs say nothing about which height is greatest.
     */
    public static final int abc_list_item_height_large_material = 0x7f070031;

    public static final int abc_list_item_height_material = 0x7f070032;

    public static final int abc_list_item_height_small_material = 0x7f070033;

    public static final int abc_list_item_padding_horizontal_material = 0x7f070034;

    public static final int abc_panel_menu_list_width = 0x7f070035;

    public static final int abc_progress_bar_height_material = 0x7f070036;

    public static final int abc_search_view_preferred_height = 0x7f070037;

    public static final int abc_search_view_preferred_width = 0x7f070038;

    public static final int abc_seekbar_track_background_height_material = 0x7f070039;

    public static final int abc_seekbar_track_progress_height_material = 0x7f07003a;

    public static final int abc_select_dialog_padding_start_material = 0x7f07003b;

    /**
     * big, medium and small stars hold 0x3c, 0x3d and 0x3e in alphabetical order of the size word
     * ('b' < 'm' < 's'). The numbers rank the names, not the star sizes.
     */
    public static final int abc_star_big = 0x7f07003c;

    public static final int abc_star_medium = 0x7f07003d;

    public static final int abc_star_small = 0x7f07003e;

    public static final int abc_switch_padding = 0x7f07003f;

    /**
     * The text size entries from 0x40 to 0x51 run body, button, caption, display, headline, large,
     * medium, menu, small, subhead, subtitle, title, each placed by character code. body_1 and
     * body_2 take 0x40 and 0x41 since '1' precedes '2'.
     */
    public static final int abc_text_size_body_1_material = 0x7f070040;

    public static final int abc_text_size_body_2_material = 0x7f070041;

    public static final int abc_text_size_button_material = 0x7f070042;

    public static final int abc_text_size_caption_material = 0x7f070043;

    /**
     * display_1 to display_4 hold consecutive IDs 0x44 to 0x47. Single digits sort numerically, so
     * the sequence looks numeric, but a display_10 would sort between display_1 and display_2.
     */
    public static final int abc_text_size_display_1_material = 0x7f070044;

    public static final int abc_text_size_display_2_material = 0x7f070045;

    public static final int abc_text_size_display_3_material = 0x7f070046;

    public static final int abc_text_size_display_4_material = 0x7f070047;

    public static final int abc_text_size_headline_material = 0x7f070048;

    public static final int abc_text_size_large_material = 0x7f070049;

    public static final int abc_text_size_medium_material = 0x7f07004a;

    /**
     * menu_header_material (0x4b) precedes menu_material (0x4c) because 'h' precedes 'm' after
     * 'menu_'.
     */
    public static final int abc_text_size_menu_header_material = 0x7f07004b;

    public static final int abc_text_size_menu_material = 0x7f07004c;

    public static final int abc_text_size_small_material = 0x7f07004d;

    public static final int abc_text_size_subhead_material = 0x7f07004e;

    /**
     * subtitle_material_toolbar (0x4f) sits between subhead (0x4e) and title (0x50): 'subh' sorts
     * before 'subt', and 'sub' before 'tit'. The title pair then splits at '_material' versus
     * '_material_toolbar', the shorter name first.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f07004f;

    public static final int abc_text_size_title_material = 0x7f070050;

    public static final int abc_text_size_title_material_toolbar = 0x7f070051;

    /**
     * Entry 82 (0x52). above_ follows the whole abc_ run because the names first differ at the
     * third character, 'c' (0x63) against 'o' (0x6f).
     */
    public static final int above_contact_list_index_item_height = 0x7f070052;

    /**
     * account_ names follow above_ because 'b' precedes 'c' at the second character. The five
     * account_ entries run from 0x53 to 0x57.
     */
    public static final int account_server_setting_password_max_width = 0x7f070053;

    public static final int account_settings_category_marginTop = 0x7f070054;

    public static final int account_setup_dialog_padding = 0x7f070055;

    /**
     * account_setup_dialog_padding (0x55) precedes _paddingTop (0x56) because a name that is a
     * prefix of another sorts first.
     */
    public static final int account_setup_dialog_paddingTop = 0x7f070056;

    public static final int account_setup_options_title_size = 0x7f070057;

    /**
     * Entry 88 (0x58). A switch keyed on these IDs needs each value to be distinct. The values
     * here rise from field to field, so no two fields share a number.
     */
    public static final int action_bar_size = 0x7f070058;

    public static final int activity_horizontal_margin = 0x7f070059;

    /**
     * activity_horizontal_margin (0x59), _margin_2 (0x5a) and _width (0x5b): the bare name sorts
     * before its _2 extension, and 'margin' before 'width'. The digit is only part of the name and
     * does not change the value.
     */
    public static final int activity_horizontal_margin_2 = 0x7f07005a;

    public static final int activity_horizontal_width = 0x7f07005b;

    public static final int activity_vertical_margin = 0x7f07005c;

    /**
     * address_maxWidth is entry 93 (0x5d). It follows activity_vertical_margin because 'c'
     * precedes 'd' at the second character.
     */
    public static final int address_maxWidth = 0x7f07005d;

    /**
     * ai_cmd_tag_cmd_text_size (0x5e) precedes ai_cmd_tag_hint_text_size (0x5f) because 'c' comes
     * before 'h'.
     */
    public static final int ai_cmd_tag_cmd_text_size = 0x7f07005e;

    public static final int ai_cmd_tag_hint_text_size = 0x7f07005f;

    /**
     * Entry 96 (0x60). appcompat_ precedes append_ because after 'app' the names part at 'c'
     * versus 'e'.
     */
    public static final int appcompat_dialog_background_inset = 0x7f070060;

    public static final int append_and_edit_contact_left_title_width = 0x7f070061;

    /**
     * The attachment_ entries start at 0x62 and run to 0x7a. dialog, divider, full, half, icon,
     * item, name, open, overflow, padding, progress and tab take their places by character code.
     */
    public static final int attachment_dialog_item_width = 0x7f070062;

    public static final int attachment_divider_margin = 0x7f070063;

    /**
     * full_margin (0x64) comes before half_margin (0x65) because 'f' precedes 'h'.
     */
    public static final int attachment_full_margin = 0x7f070064;

    public static final int attachment_half_margin = 0x7f070065;

    public static final int attachment_icon_padding = 0x7f070066;

    /**
     * The item_ entries from button_size (0x67, entry 103) to name_margin_end (0x6b, entry 107)
     * keep the order button, from, height, icon, name.
     */
    public static final int attachment_item_button_size = 0x7f070067;

    public static final int attachment_item_from_margin = 0x7f070068;

    public static final int attachment_item_height = 0x7f070069;

    public static final int attachment_item_icon_size = 0x7f07006a;

    public static final int attachment_item_name_margin_end = 0x7f07006b;

    public static final int attachment_open_icon_size = 0x7f07006c;

    /**
     * overflow_button_padding (0x6d) comes before overflow_button_size (0x6e) because 'p' precedes
     * 's'.
     */
    public static final int attachment_overflow_button_padding = 0x7f07006d;

    public static final int attachment_overflow_button_size = 0x7f07006e;

    /**
     * padding_end (0x6f) sorts before padding_start (0x70) by 'e' against 's'. The low byte steps
     * from 0x6f to 0x70, entry 111 to 112.
     */
    public static final int attachment_padding_end = 0x7f07006f;

    public static final int attachment_padding_start = 0x7f070070;

    /**
     * progress_bar_height (0x71) precedes progress_bar_height_small (0x72), the prefix first.
     */
    public static final int attachment_progress_bar_height = 0x7f070071;

    public static final int attachment_progress_bar_height_small = 0x7f070072;

    /**
     * translation_1 to translation_7 hold 0x73 to 0x79 in digit order, entries 115 to 121. The
     * suffix is just text: its number is neither added to the ID nor derived from it.
     */
    public static final int attachment_tab_portrait_translation_1 = 0x7f070073;

    public static final int attachment_tab_portrait_translation_2 = 0x7f070074;

    public static final int attachment_tab_portrait_translation_3 = 0x7f070075;

    public static final int attachment_tab_portrait_translation_4 = 0x7f070076;

    public static final int attachment_tab_portrait_translation_5 = 0x7f070077;

    public static final int attachment_tab_portrait_translation_6 = 0x7f070078;

    public static final int attachment_tab_portrait_translation_7 = 0x7f070079;

    /**
     * portrait_width (0x7a) follows portrait_translation_7 because 'w' comes after 't'.
     */
    public static final int attachment_tab_portrait_width = 0x7f07007a;

    /**
     * auth_failed_banner_height (0x7b) precedes its _split_height sibling (0x7c): after 'banner_'
     * the names part at 'h' versus 's'.
     */
    public static final int auth_failed_banner_height = 0x7f07007b;

    public static final int auth_failed_banner_split_height = 0x7f07007c;

    /**
     * Entry 125 (0x7d). autoScrollUp sits after auth_ because 'h' (0x68) precedes 'o' (0x6f) at
     * the fourth character. Its capital 'S' plays no part in that comparison.
     */
    public static final int autoScrollUp = 0x7f07007d;

    /**
     * avatar_ names come after autoScrollUp because the second characters are 'u' (0x75) against
     * 'v' (0x76).
     */
    public static final int avatar_border_width = 0x7f07007e;

    public static final int avatar_lr_padding = 0x7f07007f;

    /**
     * avatar_lr_padding_top follows avatar_lr_padding (0x7f) as its extension, and the low byte
     * passes 0x7f to 0x80, entry 127 to 128. The whole int stays positive, since only a set high
     * bit in the top byte, here 0x7f, would make it negative.
     */
    public static final int avatar_lr_padding_top = 0x7f070080;

    /**
     * avator_with_tail_width (0x81) follows the avatar_ names because its fifth character is 'o'
     * against their 'a'.
     */
    public static final int avator_with_tail_width = 0x7f070081;

    /**
     * base_protocol_webview_margin_star (0x82) precedes _margin_top (0x83) by 's' against 't'.
     */
    public static final int base_protocol_webview_margin_star = 0x7f070082;

    public static final int base_protocol_webview_margin_top = 0x7f070083;

    /**
     * The bbk_ entries fill 0x84 to 0x8e. Each base name precedes its _full_nex variant because it
     * is a prefix of it, so ampm_width is 0x84 and ampm_width_full_nex is 0x85.
     */
    public static final int bbk_ampm_width = 0x7f070084;

    public static final int bbk_ampm_width_full_nex = 0x7f070085;

    public static final int bbk_date_width = 0x7f070086;

    public static final int bbk_date_width_full_nex = 0x7f070087;

    /**
     * day_width (0x88) has no _full_nex sibling, so hour_width follows it directly at 0x89.
     */
    public static final int bbk_day_width = 0x7f070088;

    public static final int bbk_hour_width = 0x7f070089;

    public static final int bbk_hour_width_full_nex = 0x7f07008a;

    public static final int bbk_minute_width = 0x7f07008b;

    public static final int bbk_minute_width_full_nex = 0x7f07008c;

    /**
     * month_width (0x8d) and year_width (0x8e) close the bbk_ run in name order.
     */
    public static final int bbk_month_width = 0x7f07008d;

    public static final int bbk_year_width = 0x7f07008e;

    /**
     * Entry 143 (0x8f). bbkwindowTitleTextSize follows every bbk_ name because '_' (0x5f) is below
     * 'w' (0x77).
     */
    public static final int bbkwindowTitleTextSize = 0x7f07008f;

    /**
     * black_detail_button_total_margin (0x90) follows the bbk names since the second characters
     * are 'b' against 'l'.
     */
    public static final int black_detail_button_total_margin = 0x7f070090;

    /**
     * bottom_menu_height (0x91) and bottom_menu_width (0x92) lead the bottom_ run because 'm'
     * precedes the 'o' of 'option' and the 's' of 'sheet'.
     */
    public static final int bottom_menu_height = 0x7f070091;

    public static final int bottom_menu_width = 0x7f070092;

    public static final int bottom_option_bar_divider_height = 0x7f070093;

    /**
     * bottom_option_bar_height (0x94), height66 (0x95) and height70 (0x96): the bare name comes
     * first as a prefix, then '6' before '7'. The digits are only part of the name, and nothing in
     * this class reads them as a size.
     */
    public static final int bottom_option_bar_height = 0x7f070094;

    public static final int bottom_option_bar_height66 = 0x7f070095;

    public static final int bottom_option_bar_height70 = 0x7f070096;

    /**
     * The bottom_sheet_dialog_ entries fill 0x97 to 0xa1 in the order handle_bar, hotspot, image,
     * max_width, title. Within handle_bar, height, margin_top and width fall in 'h', 'm', 'w'
     * order.
     */
    public static final int bottom_sheet_dialog_handle_bar_height = 0x7f070097;

    public static final int bottom_sheet_dialog_handle_bar_margin_top = 0x7f070098;

    public static final int bottom_sheet_dialog_handle_bar_width = 0x7f070099;

    public static final int bottom_sheet_dialog_hotspot_height = 0x7f07009a;

    public static final int bottom_sheet_dialog_hotspot_margin_top = 0x7f07009b;

    public static final int bottom_sheet_dialog_hotspot_width = 0x7f07009c;

    public static final int bottom_sheet_dialog_image_height = 0x7f07009d;

    public static final int bottom_sheet_dialog_image_width = 0x7f07009e;

    /**
     * max_width (0x9f, entry 159) precedes max_width_pad (0xa0, entry 160). The low byte's second
     * hex digit rolls from 9 to a, an ordinary increment.
     */
    public static final int bottom_sheet_dialog_max_width = 0x7f07009f;

    public static final int bottom_sheet_dialog_max_width_pad = 0x7f0700a0;

    public static final int bottom_sheet_dialog_title_margin_top = 0x7f0700a1;

    /**
     * browser_actions_context_menu_max_width (0xa2) precedes _min_padding (0xa3) because 'a'
     * precedes 'i' after 'm'.
     */
    public static final int browser_actions_context_menu_max_width = 0x7f0700a2;

    public static final int browser_actions_context_menu_min_padding = 0x7f0700a3;

    /**
     * Entry 164 (0xa4). The 264dp in the name is text only; the field's value is this ID, not 264
     * or any number derived from it.
     */
    public static final int button_width_264dp = 0x7f0700a4;

    /**
     * The cardview_ entries 0xa5 to 0xa7 run compat_inset_shadow, default_elevation,
     * default_radius, by 'c' < 'd' and 'e' < 'r'.
     */
    public static final int cardview_compat_inset_shadow = 0x7f0700a5;

    public static final int cardview_default_elevation = 0x7f0700a6;

    public static final int cardview_default_radius = 0x7f0700a7;

    /**
     * category_text_size (0xa8) follows the cardview_ names because after 'ca' the names part at
     * 'r' versus 't'.
     */
    public static final int category_text_size = 0x7f0700a8;

    /**
     * The chip_ entries run from 0xa9 to 0xb2. delete_icon_size precedes delete_padding ('i' <
     * 'p'), and the three margin names go end, start, vertical.
     */
    public static final int chip_delete_icon_size = 0x7f0700a9;

    public static final int chip_delete_padding = 0x7f0700aa;

    public static final int chip_height = 0x7f0700ab;

    public static final int chip_margin_end = 0x7f0700ac;

    public static final int chip_margin_start = 0x7f0700ad;

    public static final int chip_margin_vertical = 0x7f0700ae;

    public static final int chip_more_text_size = 0x7f0700af;

    /**
     * chip_padding (0xb0) precedes chip_padding_left (0xb1), the prefix first, and chip_text_size
     * (0xb2) closes the run.
     */
    public static final int chip_padding = 0x7f0700b0;

    public static final int chip_padding_left = 0x7f0700b1;

    public static final int chip_text_size = 0x7f0700b2;

    /**
     * clock_face_margin_start (0xb3) falls between chip_ and common_ because the second characters
     * go 'h' < 'l' < 'o'.
     */
    public static final int clock_face_margin_start = 0x7f0700b3;

    /**
     * Entry 180 (0xb4). common_ names sort as text, not as numbers: after 'common_10' this name
     * has '0' and the next has '8', so 100dp precedes 108dp, and both precede 10dp.
     */
    public static final int common_100dp = 0x7f0700b4;

    public static final int common_108dp = 0x7f0700b5;

    /**
     * common_10dp (0xb6) follows common_108dp because '8' (0x38) is below 'd' (0x64); a digit
     * always sorts ahead of a letter.
     */
    public static final int common_10dp = 0x7f0700b6;

    public static final int common_110dp = 0x7f0700b7;

    public static final int common_118dp = 0x7f0700b8;

    public static final int common_11dp = 0x7f0700b9;

    /**
     * common_128dp (0xba) precedes common_12dp (0xbb) for the same reason, '8' before 'd'. Code
     * cannot take ID order to mean size order.
     */
    public static final int common_128dp = 0x7f0700ba;

    public static final int common_12dp = 0x7f0700bb;

    public static final int common_13dp = 0x7f0700bc;

    public static final int common_14dp = 0x7f0700bd;

    /**
     * common_156dp (0xbe) precedes common_15dp (0xbf) by '6' (0x36) against 'd' (0x64).
     */
    public static final int common_156dp = 0x7f0700be;

    public static final int common_15dp = 0x7f0700bf;

    public static final int common_16dp = 0x7f0700c0;

    public static final int common_17dp = 0x7f0700c1;

    public static final int common_18dp = 0x7f0700c2;

    /**
     * common_190dp (0xc3) and common_19dp (0xc4) come before common_1dp (0xc5). The second
     * character after the underscore is 'd' in that name, which ranks above any digit.
     */
    public static final int common_190dp = 0x7f0700c3;

    public static final int common_19dp = 0x7f0700c4;

    public static final int common_1dp = 0x7f0700c5;

    /**
     * common_20dp starts the 2 group at 0xc6, entry 198. Every common_1 name is below it since '1'
     * (0x31) precedes '2' (0x32).
     */
    public static final int common_20dp = 0x7f0700c6;

    public static final int common_21dp = 0x7f0700c7;

    public static final int common_22dp = 0x7f0700c8;

    public static final int common_23dp = 0x7f0700c9;

    public static final int common_24dp = 0x7f0700ca;

    public static final int common_25dp = 0x7f0700cb;

    public static final int common_26dp = 0x7f0700cc;

    public static final int common_27dp = 0x7f0700cd;

    /**
     * common_286dp (0xce) precedes common_28dp (0xcf). common_29dp (0xd0) and common_2dp (0xd1)
     * follow, the last because 'd' sorts after '9'.
     */
    public static final int common_286dp = 0x7f0700ce;

    public static final int common_28dp = 0x7f0700cf;

    public static final int common_29dp = 0x7f0700d0;

    public static final int common_2dp = 0x7f0700d1;

    public static final int common_30dp = 0x7f0700d2;

    public static final int common_31dp = 0x7f0700d3;

    /**
     * common_32dp (0xd4) is followed by common_34dp (0xd5). The IDs count names, so a size skipped
     * in the names leaves no hole in the numbers.
     */
    public static final int common_32dp = 0x7f0700d4;

    public static final int common_34dp = 0x7f0700d5;

    public static final int common_36dp = 0x7f0700d6;

    public static final int common_37dp = 0x7f0700d7;

    public static final int common_38dp = 0x7f0700d8;

    public static final int common_39dp = 0x7f0700d9;

    /**
     * common_3dp (0xda) closes the 3 group after common_39dp (0xd9), 'd' again sorting above '9'.
     */
    public static final int common_3dp = 0x7f0700da;

    public static final int common_40dp = 0x7f0700db;

    public static final int common_42dp = 0x7f0700dc;

    public static final int common_44dp = 0x7f0700dd;

    public static final int common_45dp = 0x7f0700de;

    public static final int common_46dp = 0x7f0700df;

    public static final int common_47dp = 0x7f0700e0;

    public static final int common_48dp = 0x7f0700e1;

    public static final int common_4dp = 0x7f0700e2;

    /**
     * common_500dp (0xe3, entry 227) precedes common_50dp (0xe4): at the first differing
     * character, '0' is below 'd'.
     */
    public static final int common_500dp = 0x7f0700e3;

    public static final int common_50dp = 0x7f0700e4;

    public static final int common_52dp = 0x7f0700e5;

    public static final int common_53dp = 0x7f0700e6;

    public static final int common_54dp = 0x7f0700e7;

    /**
     * common_555dp (0xe8) precedes common_55dp (0xe9) by the same rule.
     */
    public static final int common_555dp = 0x7f0700e8;

    public static final int common_55dp = 0x7f0700e9;

    public static final int common_56dp = 0x7f0700ea;

    public static final int common_58dp = 0x7f0700eb;

    public static final int common_5dp = 0x7f0700ec;

    /**
     * common_600dp (0xed), common_60dp (0xee), common_630dp (0xef) and common_64dp (0xf0, entry
     * 240) show text order: after '6', the names go '00', '0d', '3', '4'.
     */
    public static final int common_600dp = 0x7f0700ed;

    public static final int common_60dp = 0x7f0700ee;

    public static final int common_630dp = 0x7f0700ef;

    public static final int common_64dp = 0x7f0700f0;

    public static final int common_655dp = 0x7f0700f1;

    public static final int common_65dp = 0x7f0700f2;

    public static final int common_66dp = 0x7f0700f3;

    public static final int common_6dp = 0x7f0700f4;

    public static final int common_70dp = 0x7f0700f5;

    public static final int common_71dp = 0x7f0700f6;

    /**
     * common_727dp (0xf7) precedes common_72dp (0xf8) because '7' is below 'd'.
     */
    public static final int common_727dp = 0x7f0700f7;

    public static final int common_72dp = 0x7f0700f8;

    public static final int common_74dp = 0x7f0700f9;

    public static final int common_76dp = 0x7f0700fa;

    public static final int common_77dp = 0x7f0700fb;

    public static final int common_7dp = 0x7f0700fc;

    public static final int common_80dp = 0x7f0700fd;

    public static final int common_82dp = 0x7f0700fe;

    /**
     * common_84dp holds 0x7f0700ff, entry 255, the last entry that fits in one byte; the next
     * field carries into the third hex digit. The entry index is 16 bits wide, so this type byte
     * has room for 65536 entries.
     */
    public static final int common_84dp = 0x7f0700ff;

    /**
     * common_86dp is 0x7f070100, entry 256. Nothing special happens at this carry; the value is
     * still one more than its neighbour's.
     */
    public static final int common_86dp = 0x7f070100;

    public static final int common_88dp = 0x7f070101;

    public static final int common_8dp = 0x7f070102;

    public static final int common_90dp = 0x7f070103;

    public static final int common_96dp = 0x7f070104;

    /**
     * common_9dp (0x105, entry 261) closes the numeric common_ names. It follows common_96dp
     * because 'd' sorts after '6'.
     */
    public static final int common_9dp = 0x7f070105;

    /**
     * common_avatar_height (0x106) follows all the digit names because 'a' (0x61) is above every
     * digit (0x30 to 0x39).
     */
    public static final int common_avatar_height = 0x7f070106;

    public static final int common_avatar_width = 0x7f070107;

    public static final int common_button_padding = 0x7f070108;

    public static final int common_button_width_height = 0x7f070109;

    /**
     * checkbox_height (0x10a) precedes checkbox_width (0x10b) because 'h' comes before 'w'.
     */
    public static final int common_checkbox_height = 0x7f07010a;

    public static final int common_checkbox_width = 0x7f07010b;

    /**
     * common_condition_font_size (0x10c) precedes common_font_size_11sp (0x10d) because 'c' comes
     * before 'f'.
     */
    public static final int common_condition_font_size = 0x7f07010c;

    public static final int common_font_size_11sp = 0x7f07010d;

    public static final int common_font_size_13sp = 0x7f07010e;

    /**
     * common_font_size_15dp (0x10f) follows _13sp because '3' precedes '5'. The unit letters
     * matter only when the digits tie, as with 16dp (0x110) before 16sp (0x111), where 'd'
     * precedes 's'.
     */
    public static final int common_font_size_15dp = 0x7f07010f;

    public static final int common_font_size_16dp = 0x7f070110;

    public static final int common_font_size_16sp = 0x7f070111;

    public static final int common_font_size_17sp = 0x7f070112;

    public static final int common_font_size_18sp = 0x7f070113;

    /**
     * common_font_size_22 (0x114) precedes common_font_size_22sp (0x115), the prefix first.
     */
    public static final int common_font_size_22 = 0x7f070114;

    public static final int common_font_size_22sp = 0x7f070115;

    public static final int common_font_size_28sp = 0x7f070116;

    /**
     * common_font_size_40 (0x117), _6sp (0x118) and _8sp (0x119) have first characters '4', '6',
     * '8', so 40 comes before 6 as text.
     */
    public static final int common_font_size_40 = 0x7f070117;

    public static final int common_font_size_6sp = 0x7f070118;

    public static final int common_font_size_8sp = 0x7f070119;

    /**
     * The word sizes big, empty, little, normal, small and small_os_2 take 0x11a to 0x11f in
     * letter order, not in any order of size.
     */
    public static final int common_font_size_big = 0x7f07011a;

    public static final int common_font_size_empty = 0x7f07011b;

    public static final int common_font_size_little = 0x7f07011c;

    public static final int common_font_size_normal = 0x7f07011d;

    public static final int common_font_size_small = 0x7f07011e;

    public static final int common_font_size_small_os_2 = 0x7f07011f;

    /**
     * common_h1 (0x120, entry 288) falls between the font_size names and the list_ names because
     * 'f' < 'h' < 'l'.
     */
    public static final int common_h1 = 0x7f070120;

    /**
     * common_list_divider_height (0x121) precedes its _os_2 sibling (0x122) as a prefix. _margin
     * (0x123) follows because 'h' precedes 'm'.
     */
    public static final int common_list_divider_height = 0x7f070121;

    public static final int common_list_divider_height_os_2 = 0x7f070122;

    public static final int common_list_divider_margin = 0x7f070123;

    public static final int common_list_item_icon_size = 0x7f070124;

    /**
     * list_item_space_height (0x125) precedes list_item_spacer_height (0x126) because after
     * 'space', '_' (0x5f) is below 'r' (0x72).
     */
    public static final int common_list_item_space_height = 0x7f070125;

    public static final int common_list_item_spacer_height = 0x7f070126;

    public static final int common_list_item_two_line_height = 0x7f070127;

    public static final int common_single_item_height = 0x7f070128;

    public static final int common_small_icon_size = 0x7f070129;

    /**
     * common_textsize (0x12a) ends the common_ run, since 't' is above the 's' of single and
     * small.
     */
    public static final int common_textsize = 0x7f07012a;

    /**
     * The compat_ names 0x12b to 0x131 follow common_ because the fourth characters are 'm'
     * against 'p'.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f07012b;

    public static final int compat_button_inset_vertical_material = 0x7f07012c;

    public static final int compat_button_padding_horizontal_material = 0x7f07012d;

    public static final int compat_button_padding_vertical_material = 0x7f07012e;

    public static final int compat_control_corner_material = 0x7f07012f;

    /**
     * large_icon_max_height (0x130) precedes large_icon_max_width (0x131) because 'h' comes before
     * 'w'.
     */
    public static final int compat_notification_large_icon_max_height = 0x7f070130;

    public static final int compat_notification_large_icon_max_width = 0x7f070131;

    /**
     * The compose_ entries run from 0x132 to 0x13b. body, editor, header, line, recipients and
     * title follow the order of their first letters: b, e, h, l, r, t.
     */
    public static final int compose_body_edit_padding_bottom = 0x7f070132;

    public static final int compose_editor_padding_top = 0x7f070133;

    /**
     * The header entries go btn_padding, min_height, padding, text_size (0x134 to 0x137), since
     * 'b' < 'm' < 'p' < 't'.
     */
    public static final int compose_header_btn_padding = 0x7f070134;

    public static final int compose_header_min_height = 0x7f070135;

    public static final int compose_header_padding = 0x7f070136;

    public static final int compose_header_text_size = 0x7f070137;

    public static final int compose_line_min_height = 0x7f070138;

    /**
     * compose_line_min_height_os_2 (0x139) follows the plain name as its extension.
     */
    public static final int compose_line_min_height_os_2 = 0x7f070139;

    public static final int compose_recipients_line_max_height = 0x7f07013a;

    public static final int compose_title_account_text_size = 0x7f07013b;

    /**
     * console_att_icon_margin_top (0x13c) precedes console_att_item_width (0x13d) because after
     * 'console_att_i', 'c' precedes 't'.
     */
    public static final int console_att_icon_margin_top = 0x7f07013c;

    public static final int console_att_item_width = 0x7f07013d;

    /**
     * The contact_ names span 0x13e to 0x157: avatar, content, detail, divider, group, image,
     * list, secondary, thumb.
     */
    public static final int contact_avatar_default_size = 0x7f07013e;

    public static final int contact_content_item_height = 0x7f07013f;

    /**
     * contact_detail_avatar (0x140) precedes contact_detail_avatar_size (0x141) as its prefix. The
     * button, margin, remark and text entries then follow.
     */
    public static final int contact_detail_avatar = 0x7f070140;

    public static final int contact_detail_avatar_size = 0x7f070141;

    public static final int contact_detail_button_height = 0x7f070142;

    public static final int contact_detail_button_margin_bottom = 0x7f070143;

    public static final int contact_detail_margin_top = 0x7f070144;

    public static final int contact_detail_remark_margin_top = 0x7f070145;

    public static final int contact_detail_text_margin_top = 0x7f070146;

    public static final int contact_divider_height = 0x7f070147;

    public static final int contact_group_height = 0x7f070148;

    public static final int contact_group_margin_top = 0x7f070149;

    /**
     * contact_image_height (0x14a, entry 330) precedes contact_image_width (0x14b, entry 331)
     * because 'h' comes before 'w'.
     */
    public static final int contact_image_height = 0x7f07014a;

    public static final int contact_image_width = 0x7f07014b;

    public static final int contact_list_decoration_text_size = 0x7f07014c;

    public static final int contact_list_head_m_top = 0x7f07014d;

    public static final int contact_list_index_bar_m_bottom = 0x7f07014e;

    public static final int contact_list_index_item_height = 0x7f07014f;

    public static final int contact_list_item_contact_name_size = 0x7f070150;

    /**
     * contact_list_item_height (0x151) is followed by _height_2 (0x152), _height_default (0x153)
     * and _height_default_ui_2 (0x154). The bare name comes first, then '2' (0x32) before 'd'
     * (0x64), then the longer default name.
     */
    public static final int contact_list_item_height = 0x7f070151;

    public static final int contact_list_item_height_2 = 0x7f070152;

    public static final int contact_list_item_height_default = 0x7f070153;

    public static final int contact_list_item_height_default_ui_2 = 0x7f070154;

    /**
     * index_divider_margin_end (0x155) closes the contact_list_item names, since the 'i' of
     * 'index' is above the 'h' of 'height'.
     */
    public static final int contact_list_item_index_divider_margin_end = 0x7f070155;

    public static final int contact_secondary_root_margin_top = 0x7f070156;

    public static final int contact_thumb_mg_top = 0x7f070157;

    /**
     * contacts_list_index_text_size (0x158) follows contact_thumb_mg_top (0x157) because at the
     * eighth character '_' (0x5f) is below 's' (0x73). Every contact_ name therefore precedes
     * every contacts_ name.
     */
    public static final int contacts_list_index_text_size = 0x7f070158;

    /**
     * contacts_secondary_indexer_section_item_height (0x159) and _section_text_size (0x15a)
     * precede the title pair (0x15b, 0x15c) because 's' comes before 't'.
     */
    public static final int contacts_secondary_indexer_section_item_height = 0x7f070159;

    public static final int contacts_secondary_indexer_section_text_size = 0x7f07015a;

    public static final int contacts_secondary_indexer_title_height = 0x7f07015b;

    public static final int contacts_secondary_indexer_title_text_size = 0x7f07015c;

    /**
     * The conversation_ names fill 0x15d to 0x169. border_margin_side (0x15d) precedes border_side
     * (0x15e) since 'm' < 's'.
     */
    public static final int conversation_border_margin_side = 0x7f07015d;

    public static final int conversation_border_side = 0x7f07015e;

    public static final int conversation_header_star_size = 0x7f07015f;

    /**
     * conversation_message_attachment_bar_height (0x160), icon_height (0x161), icon_width (0x162)
     * and margin_bottom (0x163) follow 'h' < 'i' < 'm', with height before width inside the icon
     * pair.
     */
    public static final int conversation_message_attachment_bar_height = 0x7f070160;

    public static final int conversation_message_attachment_bar_icon_height = 0x7f070161;

    public static final int conversation_message_attachment_bar_icon_width = 0x7f070162;

    public static final int conversation_message_attachment_bar_margin_bottom = 0x7f070163;

    public static final int conversation_message_content_margin_side = 0x7f070164;

    public static final int conversation_page_gutter = 0x7f070165;

    /**
     * conversation_view_guide_animation_height (0x166) precedes guide_width (0x167). margin_side
     * (0x168) and snack_bar_margin (0x169) come next.
     */
    public static final int conversation_view_guide_animation_height = 0x7f070166;

    public static final int conversation_view_guide_width = 0x7f070167;

    public static final int conversation_view_margin_side = 0x7f070168;

    public static final int conversation_view_snack_bar_margin = 0x7f070169;

    /**
     * conversationviewfragment_ follows all conversation_ names since '_' (0x5f) sorts below 'v'
     * (0x76). landscape_height and normal_height take 0x16a and 0x16b, entries 362 and 363.
     */
    public static final int conversationviewfragment_overflow_window_landscape_height = 0x7f07016a;

    public static final int conversationviewfragment_overflow_window_normal_height = 0x7f07016b;

    /**
     * Entry 693 (0x2b5). Each m3_ easing curve has four names, x1, x2, y1, y2, in that order
     * because 'x' precedes 'y' and '1' precedes '2'. legacy_control_y2 is the last of one such
     * set.
     */
    public static final int m3_sys_motion_easing_legacy_control_y2 = 0x7f0702b5;
    /**
     * legacy_decelerate_control_x1 (0x2b6) follows legacy_control_y2 because 'c' precedes 'd'
     * after 'legacy_'.
     */
    public static final int m3_sys_motion_easing_legacy_decelerate_control_x1 = 0x7f0702b6;
    public static final int m3_sys_motion_easing_legacy_decelerate_control_x2 = 0x7f0702b7;
    public static final int m3_sys_motion_easing_legacy_decelerate_control_y1 = 0x7f0702b8;
    public static final int m3_sys_motion_easing_legacy_decelerate_control_y2 = 0x7f0702b9;
    /**
     * linear_control_x1 (0x2ba) follows the legacy names, since after 'l' the names part at 'e'
     * versus 'i'.
     */
    public static final int m3_sys_motion_easing_linear_control_x1 = 0x7f0702ba;
    public static final int m3_sys_motion_easing_linear_control_x2 = 0x7f0702bb;
    public static final int m3_sys_motion_easing_linear_control_y1 = 0x7f0702bc;
    public static final int m3_sys_motion_easing_linear_control_y2 = 0x7f0702bd;
    /**
     * standard_accelerate (0x2be to 0x2c1) precedes plain standard_control (0x2c2 to 0x2c5)
     * because 'a' is below 'c' after 'standard_'. standard_decelerate then follows at 0x2c6 to
     * 0x2c9.
     */
    public static final int m3_sys_motion_easing_standard_accelerate_control_x1 = 0x7f0702be;
    public static final int m3_sys_motion_easing_standard_accelerate_control_x2 = 0x7f0702bf;
    public static final int m3_sys_motion_easing_standard_accelerate_control_y1 = 0x7f0702c0;
    public static final int m3_sys_motion_easing_standard_accelerate_control_y2 = 0x7f0702c1;
    /**
     * standard_control_x1 is entry 706 (0x2c2); x2, y1 and y2 take the next three IDs.
     */
    public static final int m3_sys_motion_easing_standard_control_x1 = 0x7f0702c2;
    public static final int m3_sys_motion_easing_standard_control_x2 = 0x7f0702c3;
    public static final int m3_sys_motion_easing_standard_control_y1 = 0x7f0702c4;
    public static final int m3_sys_motion_easing_standard_control_y2 = 0x7f0702c5;
    public static final int m3_sys_motion_easing_standard_decelerate_control_x1 = 0x7f0702c6;
    public static final int m3_sys_motion_easing_standard_decelerate_control_x2 = 0x7f0702c7;
    public static final int m3_sys_motion_easing_standard_decelerate_control_y1 = 0x7f0702c8;
    public static final int m3_sys_motion_easing_standard_decelerate_control_y2 = 0x7f0702c9;
    /**
     * The four state opacities take 0x2ca to 0x2cd in the order dragged, focus, hover, pressed, by
     * first letters d < f < h < p.
     */
    public static final int m3_sys_state_dragged_state_layer_opacity = 0x7f0702ca;
    public static final int m3_sys_state_focus_state_layer_opacity = 0x7f0702cb;
    public static final int m3_sys_state_hover_state_layer_opacity = 0x7f0702cc;
    public static final int m3_sys_state_pressed_state_layer_opacity = 0x7f0702cd;
    /**
     * m3_timepicker_display_stroke_width (0x2ce) precedes window_elevation (0x2cf). 'sys' precedes
     * 'timepicker', so the whole sys block comes first.
     */
    public static final int m3_timepicker_display_stroke_width = 0x7f0702ce;
    public static final int m3_timepicker_window_elevation = 0x7f0702cf;
    /**
     * mail_item_height (0x2d0, entry 720) follows every m3_ name because '3' (0x33) is below 'a'
     * (0x61).
     */
    public static final int mail_item_height = 0x7f0702d0;
    /**
     * mail_item_min_height (0x2d1) follows mail_item_height since 'h' precedes 'm'.
     */
    public static final int mail_item_min_height = 0x7f0702d1;
    /**
     * The material_ names start at 0x2d2, after mail_, because the third characters are 'i'
     * against 't'.
     */
    public static final int material_bottom_sheet_max_width = 0x7f0702d2;
    public static final int material_clock_display_padding = 0x7f0702d3;
    public static final int material_clock_face_margin_top = 0x7f0702d4;
    /**
     * The material_clock_ entries 0x2d3 to 0x2dd go display, face, hand, number, period, size.
     * Within hand, center_dot_radius, padding and stroke_width follow 'c' < 'p' < 's'.
     */
    public static final int material_clock_hand_center_dot_radius = 0x7f0702d5;
    public static final int material_clock_hand_padding = 0x7f0702d6;
    public static final int material_clock_hand_stroke_width = 0x7f0702d7;
    public static final int material_clock_number_text_padding = 0x7f0702d8;
    public static final int material_clock_number_text_size = 0x7f0702d9;
    /**
     * period_toggle_height (0x2da), margin_left (0x2db) and width (0x2dc) follow h < m < w.
     */
    public static final int material_clock_period_toggle_height = 0x7f0702da;
    public static final int material_clock_period_toggle_margin_left = 0x7f0702db;
    public static final int material_clock_period_toggle_width = 0x7f0702dc;
    public static final int material_clock_size = 0x7f0702dd;
    public static final int material_cursor_inset_bottom = 0x7f0702de;
    public static final int material_cursor_inset_top = 0x7f0702df;
    public static final int material_cursor_width = 0x7f0702e0;
    public static final int material_divider_thickness = 0x7f0702e1;
    /**
     * material_emphasis_disabled (0x2e2) precedes _disabled_background (0x2e3) as its prefix.
     * high_type and medium follow at 0x2e4 and 0x2e5.
     */
    public static final int material_emphasis_disabled = 0x7f0702e2;
    public static final int material_emphasis_disabled_background = 0x7f0702e3;
    public static final int material_emphasis_high_type = 0x7f0702e4;
    public static final int material_emphasis_medium = 0x7f0702e5;
    /**
     * The filled edittext entries pair font_1_3 and font_2_0 names, each with bottom before top:
     * 0x2e6 and 0x2e7 for 1_3, then 0x2e8 and 0x2e9 for 2_0, since '1' precedes '2'.
     */
    public static final int material_filled_edittext_font_1_3_padding_bottom = 0x7f0702e6;
    public static final int material_filled_edittext_font_1_3_padding_top = 0x7f0702e7;
    public static final int material_filled_edittext_font_2_0_padding_bottom = 0x7f0702e8;
    public static final int material_filled_edittext_font_2_0_padding_top = 0x7f0702e9;
    /**
     * material_font_1_3_box_collapsed_padding_top (0x2ea) and the 2_0 version (0x2eb) follow
     * filled_ because the 'o' of 'font' is above the 'i' of 'filled'.
     */
    public static final int material_font_1_3_box_collapsed_padding_top = 0x7f0702ea;
    public static final int material_font_2_0_box_collapsed_padding_top = 0x7f0702eb;
    public static final int material_helper_text_default_padding_top = 0x7f0702ec;
    public static final int material_helper_text_font_1_3_padding_horizontal = 0x7f0702ed;
    public static final int material_helper_text_font_1_3_padding_top = 0x7f0702ee;
    public static final int material_input_text_to_prefix_suffix_padding = 0x7f0702ef;
    /**
     * material_text_size_dp (0x2f0) precedes material_text_size_sp (0x2f1) because 'd' comes
     * before 's'. As with every field here, the dp or sp in the name is not stored in the value.
     */
    public static final int material_text_size_dp = 0x7f0702f0;
    public static final int material_text_size_sp = 0x7f0702f1;
    /**
     * text_view_test_line_height (0x2f2) precedes its _override extension (0x2f3).
     */
    public static final int material_text_view_test_line_height = 0x7f0702f2;
    public static final int material_text_view_test_line_height_override = 0x7f0702f3;
    /**
     * The textinput default, max and min widths take 0x2f4 to 0x2f6. 'max' precedes 'min' because
     * 'a' is below 'i'.
     */
    public static final int material_textinput_default_width = 0x7f0702f4;
    public static final int material_textinput_max_width = 0x7f0702f5;
    public static final int material_textinput_min_width = 0x7f0702f6;
    /**
     * material_time_picker_minimum_screen_height (0x2f7) and _width (0x2f8) precede
     * material_timepicker_dialog_buttons_margin_top (0x2f9). 'time_' sorts below 'timep' because
     * '_' is 0x5f and 'p' is 0x70.
     */
    public static final int material_time_picker_minimum_screen_height = 0x7f0702f7;
    public static final int material_time_picker_minimum_screen_width = 0x7f0702f8;
    public static final int material_timepicker_dialog_buttons_margin_top = 0x7f0702f9;
    /**
     * The message_ names run from 0x2fa to 0x305. attachment, details, header, num and show follow
     * a < d < h < n < s.
     */
    public static final int message_attachment_bar_padding = 0x7f0702fa;
    public static final int message_details_header_padding_start_expanded = 0x7f0702fb;
    public static final int message_details_header_vertical_padding = 0x7f0702fc;
    public static final int message_header_attachment_icon_margin_start = 0x7f0702fd;
    public static final int message_header_icon_additional_margin_start = 0x7f0702fe;
    /**
     * sender_name_vip_width holds 0x2ff (entry 767) and sender_name_width holds the next value,
     * 0x300 (entry 768), since 'v' precedes 'w'. The carry into the third hex digit is an ordinary
     * step of one.
     */
    public static final int message_header_sender_name_vip_width = 0x7f0702ff;
    public static final int message_header_sender_name_width = 0x7f070300;
    public static final int message_header_view_detail_text_margin_start = 0x7f070301;
    /**
     * message_header_view_details_max_width (0x302) precedes _details_multi_max_width (0x303)
     * because the 'a' of 'max' is below the 'u' of 'multi'.
     */
    public static final int message_header_view_details_max_width = 0x7f070302;
    public static final int message_header_view_details_multi_max_width = 0x7f070303;
    public static final int message_num_padding = 0x7f070304;
    public static final int message_show_pics_header_padding_end = 0x7f070305;
    /**
     * mor_chip_margin_start (0x306) sits between message_ and moveboolbutton_: 'e' < 'o' at the
     * second character, then 'r' < 'v' at the third.
     */
    public static final int mor_chip_margin_start = 0x7f070306;
    /**
     * The moveboolbutton_ entries 0x307 to 0x30d go bg_off_width, bg_on_height, radius_endX,
     * thumb_maxR, thumb_minR, thumb_off_feedback_radius, thumb_on_feedback_radius. 'off' precedes
     * 'on' since 'f' < 'n'.
     */
    public static final int moveboolbutton_bg_off_width = 0x7f070307;
    public static final int moveboolbutton_bg_on_height = 0x7f070308;
    public static final int moveboolbutton_radius_endX = 0x7f070309;
    /**
     * thumb_maxR (0x30a) precedes thumb_minR (0x30b) by 'a' against 'i'. The capital R is compared
     * only if everything before it ties.
     */
    public static final int moveboolbutton_thumb_maxR = 0x7f07030a;
    public static final int moveboolbutton_thumb_minR = 0x7f07030b;
    public static final int moveboolbutton_thumb_off_feedback_radius = 0x7f07030c;
    public static final int moveboolbutton_thumb_on_feedback_radius = 0x7f07030d;
    /**
     * mtrl_ begins at 0x30e, after moveboolbutton_, since 'o' (0x6f) precedes 't' (0x74) at the
     * second character. The alert_dialog insets go bottom, end, start, top.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 0x7f07030e;
    public static final int mtrl_alert_dialog_background_inset_end = 0x7f07030f;
    public static final int mtrl_alert_dialog_background_inset_start = 0x7f070310;
    public static final int mtrl_alert_dialog_background_inset_top = 0x7f070311;
    /**
     * picker_background_inset (0x312) follows the background_inset_ names because 'b' precedes
     * 'p'.
     */
    public static final int mtrl_alert_dialog_picker_background_inset = 0x7f070312;
    /**
     * The mtrl_badge_ names fill 0x313 to 0x31a: horizontal_edge_offset,
     * long_text_horizontal_padding, radius, text_horizontal_edge_offset, text_size, the toolbar
     * pair, and with_text_radius.
     */
    public static final int mtrl_badge_horizontal_edge_offset = 0x7f070313;
    public static final int mtrl_badge_long_text_horizontal_padding = 0x7f070314;
    public static final int mtrl_badge_radius = 0x7f070315;
    public static final int mtrl_badge_text_horizontal_edge_offset = 0x7f070316;
    public static final int mtrl_badge_text_size = 0x7f070317;
    /**
     * The two toolbar action menu offsets differ at 'h' and 'v', so horizontal takes 0x318 and
     * vertical 0x319.
     */
    public static final int mtrl_badge_toolbar_action_menu_item_horizontal_offset = 0x7f070318;
    public static final int mtrl_badge_toolbar_action_menu_item_vertical_offset = 0x7f070319;
    public static final int mtrl_badge_with_text_radius = 0x7f07031a;
    /**
     * mtrl_bottomappbar_fabOffsetEndMode (0x31b) precedes mtrl_bottomappbar_fab_bottom_margin
     * (0x31c) because capital 'O' (0x4f) is below '_' (0x5f). Upper-case letters sort ahead of the
     * underscore as well as ahead of lower case.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f07031b;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 0x7f07031c;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f07031d;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f07031e;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f07031f;
    /**
     * mtrl_bottomappbar_height (0x320) follows every fab name since 'h' is above 'f'.
     */
    public static final int mtrl_bottomappbar_height = 0x7f070320;
    /**
     * The mtrl_btn_ entries fill 0x321 to 0x338. corner_radius, dialog_btn_min_width,
     * disabled_elevation, disabled_z, elevation, focused_z and hovered_z each take the next ID in
     * letter order.
     */
    public static final int mtrl_btn_corner_radius = 0x7f070321;
    public static final int mtrl_btn_dialog_btn_min_width = 0x7f070322;
    public static final int mtrl_btn_disabled_elevation = 0x7f070323;
    public static final int mtrl_btn_disabled_z = 0x7f070324;
    public static final int mtrl_btn_elevation = 0x7f070325;
    public static final int mtrl_btn_focused_z = 0x7f070326;
    public static final int mtrl_btn_hovered_z = 0x7f070327;
    /**
     * icon_btn_padding_left (0x328) precedes icon_padding (0x329) since 'b' precedes 'p' after
     * 'icon_'. inset follows at 0x32a because its second character 'n' is above the 'c' of 'icon'.
     */
    public static final int mtrl_btn_icon_btn_padding_left = 0x7f070328;
    public static final int mtrl_btn_icon_padding = 0x7f070329;
    public static final int mtrl_btn_inset = 0x7f07032a;
    public static final int mtrl_btn_letter_spacing = 0x7f07032b;
    public static final int mtrl_btn_max_width = 0x7f07032c;
    /**
     * The four paddings go bottom, left, right, top at 0x32d to 0x330.
     */
    public static final int mtrl_btn_padding_bottom = 0x7f07032d;
    public static final int mtrl_btn_padding_left = 0x7f07032e;
    public static final int mtrl_btn_padding_right = 0x7f07032f;
    public static final int mtrl_btn_padding_top = 0x7f070330;
    /**
     * pressed_z (0x331) follows padding_top because after 'p' the names part at 'a' versus 'r'.
     */
    public static final int mtrl_btn_pressed_z = 0x7f070331;
    public static final int mtrl_btn_snackbar_margin_horizontal = 0x7f070332;
    public static final int mtrl_btn_stroke_size = 0x7f070333;
    public static final int mtrl_btn_text_btn_icon_padding = 0x7f070334;
    public static final int mtrl_btn_text_btn_padding_left = 0x7f070335;
    public static final int mtrl_btn_text_btn_padding_right = 0x7f070336;
    /**
     * mtrl_btn_text_size (0x337) comes after text_btn_padding_right (0x336) because after 'text_',
     * 'b' precedes 's'. mtrl_btn_z (0x338) closes the run since 'z' is the highest letter.
     */
    public static final int mtrl_btn_text_size = 0x7f070337;
    public static final int mtrl_btn_z = 0x7f070338;
    /**
     * mtrl_calendar_ runs from 0x339 to 0x362, entries 825 to 866, through action, bottom,
     * content, day, days, dialog, header, landscape, maximum, month, navigation, pre, selection,
     * text, title and year names.
     */
    public static final int mtrl_calendar_action_confirm_button_min_width = 0x7f070339;
    public static final int mtrl_calendar_action_height = 0x7f07033a;
    public static final int mtrl_calendar_action_padding = 0x7f07033b;
    public static final int mtrl_calendar_bottom_padding = 0x7f07033c;
    public static final int mtrl_calendar_content_padding = 0x7f07033d;
    public static final int mtrl_calendar_day_corner = 0x7f07033e;
    /**
     * mtrl_calendar_day_height (0x33f) precedes day_horizontal_padding (0x340) because after 'h',
     * 'e' is below 'o'.
     */
    public static final int mtrl_calendar_day_height = 0x7f07033f;
    public static final int mtrl_calendar_day_horizontal_padding = 0x7f070340;
    public static final int mtrl_calendar_day_today_stroke = 0x7f070341;
    public static final int mtrl_calendar_day_vertical_padding = 0x7f070342;
    public static final int mtrl_calendar_day_width = 0x7f070343;
    /**
     * days_of_week_height (0x344) follows every day_ name because '_' (0x5f) is below 's' (0x73).
     */
    public static final int mtrl_calendar_days_of_week_height = 0x7f070344;
    public static final int mtrl_calendar_dialog_background_inset = 0x7f070345;
    public static final int mtrl_calendar_header_content_padding = 0x7f070346;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 0x7f070347;
    public static final int mtrl_calendar_header_divider_thickness = 0x7f070348;
    /**
     * header_height (0x349) precedes header_height_fullscreen (0x34a) as its prefix. The
     * header_content_padding pair at 0x346 and 0x347 follows the same rule.
     */
    public static final int mtrl_calendar_header_height = 0x7f070349;
    public static final int mtrl_calendar_header_height_fullscreen = 0x7f07034a;
    public static final int mtrl_calendar_header_selection_line_height = 0x7f07034b;
    public static final int mtrl_calendar_header_text_padding = 0x7f07034c;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 0x7f07034d;
    public static final int mtrl_calendar_header_toggle_margin_top = 0x7f07034e;
    public static final int mtrl_calendar_landscape_header_width = 0x7f07034f;
    /**
     * mtrl_calendar_maximum_default_fullscreen_minor_axis (0x350) precedes month_ (0x351) because
     * after 'm', 'a' precedes 'o'.
     */
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f070350;
    public static final int mtrl_calendar_month_horizontal_padding = 0x7f070351;
    public static final int mtrl_calendar_month_vertical_padding = 0x7f070352;
    public static final int mtrl_calendar_navigation_bottom_padding = 0x7f070353;
    public static final int mtrl_calendar_navigation_height = 0x7f070354;
    public static final int mtrl_calendar_navigation_top_padding = 0x7f070355;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 0x7f070356;
    /**
     * The selection names split at 'baseline' against 'text', 'b' before 't'. Among the text ones,
     * bottom precedes top, and the bare to_bottom name precedes its _fullscreen form.
     */
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7f070357;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 0x7f070358;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f070359;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 0x7f07035a;
    public static final int mtrl_calendar_text_input_padding_top = 0x7f07035b;
    public static final int mtrl_calendar_title_baseline_to_top = 0x7f07035c;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f07035d;
    /**
     * The mtrl_calendar_year_ entries (0x35e to 0x362) go corner, height, horizontal_padding,
     * vertical_padding, width.
     */
    public static final int mtrl_calendar_year_corner = 0x7f07035e;
    public static final int mtrl_calendar_year_height = 0x7f07035f;
    public static final int mtrl_calendar_year_horizontal_padding = 0x7f070360;
    public static final int mtrl_calendar_year_vertical_padding = 0x7f070361;
    public static final int mtrl_calendar_year_width = 0x7f070362;
    /**
     * mtrl_card_ takes 0x363 to 0x368: checked_icon_margin before checked_icon_size, then
     * corner_radius, dragged_z, elevation, spacing.
     */
    public static final int mtrl_card_checked_icon_margin = 0x7f070363;
    public static final int mtrl_card_checked_icon_size = 0x7f070364;
    public static final int mtrl_card_corner_radius = 0x7f070365;
    public static final int mtrl_card_dragged_z = 0x7f070366;
    public static final int mtrl_card_elevation = 0x7f070367;
    public static final int mtrl_card_spacing = 0x7f070368;
    /**
     * mtrl_chip_pressed_translation_z (0x369) and mtrl_chip_text_size (0x36a) follow mtrl_card_
     * because the second characters are 'a' against 'h'.
     */
    public static final int mtrl_chip_pressed_translation_z = 0x7f070369;
    public static final int mtrl_chip_text_size = 0x7f07036a;
    /**
     * The exposed_dropdown popup names go elevation, vertical_offset, vertical_padding at 0x36b to
     * 0x36d, since 'o' precedes 'p'.
     */
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 0x7f07036b;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f07036c;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f07036d;
    /**
     * mtrl_extended_fab_ fills 0x36e to 0x37e, entries 878 to 894.
     */
    public static final int mtrl_extended_fab_bottom_padding = 0x7f07036e;
    public static final int mtrl_extended_fab_corner_radius = 0x7f07036f;
    public static final int mtrl_extended_fab_disabled_elevation = 0x7f070370;
    public static final int mtrl_extended_fab_disabled_translation_z = 0x7f070371;
    public static final int mtrl_extended_fab_elevation = 0x7f070372;
    /**
     * end_padding (0x373) precedes end_padding_icon (0x374) as its prefix. The start pair at 0x379
     * and 0x37a follows the same rule.
     */
    public static final int mtrl_extended_fab_end_padding = 0x7f070373;
    public static final int mtrl_extended_fab_end_padding_icon = 0x7f070374;
    public static final int mtrl_extended_fab_icon_size = 0x7f070375;
    public static final int mtrl_extended_fab_icon_text_spacing = 0x7f070376;
    public static final int mtrl_extended_fab_min_height = 0x7f070377;
    public static final int mtrl_extended_fab_min_width = 0x7f070378;
    public static final int mtrl_extended_fab_start_padding = 0x7f070379;
    public static final int mtrl_extended_fab_start_padding_icon = 0x7f07037a;
    public static final int mtrl_extended_fab_top_padding = 0x7f07037b;
    /**
     * translation_z_base, _hovered_focused and _pressed take 0x37c to 0x37e in b < h < p order.
     */
    public static final int mtrl_extended_fab_translation_z_base = 0x7f07037c;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 0x7f07037d;
    public static final int mtrl_extended_fab_translation_z_pressed = 0x7f07037e;
    /**
     * mtrl_fab_ (0x37f to 0x382) follows mtrl_extended_fab_ because 'f' is above 'e'.
     */
    public static final int mtrl_fab_elevation = 0x7f07037f;
    public static final int mtrl_fab_min_touch_target = 0x7f070380;
    public static final int mtrl_fab_translation_z_hovered_focused = 0x7f070381;
    public static final int mtrl_fab_translation_z_pressed = 0x7f070382;
    /**
     * mtrl_high_ripple_ (0x383 to 0x386) and mtrl_low_ripple_ (0x388 to 0x38b) share the suffixes
     * default, focused, hovered, pressed in the same order. mtrl_large_touch_target (0x387) falls
     * between them since 'h' < 'l', then 'a' < 'o'.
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
    /**
     * mtrl_min_touch_target_size (0x38c, entry 908) follows the low ripple names because 'l' <
     * 'm'.
     */
    public static final int mtrl_min_touch_target_size = 0x7f07038c;
    /**
     * mtrl_navigation_ spans 0x38d to 0x39d, with the bar_, elevation, item_ and rail_ names in
     * that letter order.
     */
    public static final int mtrl_navigation_bar_item_default_icon_size = 0x7f07038d;
    public static final int mtrl_navigation_bar_item_default_margin = 0x7f07038e;
    public static final int mtrl_navigation_elevation = 0x7f07038f;
    public static final int mtrl_navigation_item_horizontal_padding = 0x7f070390;
    public static final int mtrl_navigation_item_icon_padding = 0x7f070391;
    public static final int mtrl_navigation_item_icon_size = 0x7f070392;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 0x7f070393;
    public static final int mtrl_navigation_item_shape_vertical_margin = 0x7f070394;
    /**
     * The rail names run active_text_size, compact_width, default_width, elevation, icon_margin,
     * icon_size, margin, text_bottom_margin, text_size (0x395 to 0x39d).
     */
    public static final int mtrl_navigation_rail_active_text_size = 0x7f070395;
    public static final int mtrl_navigation_rail_compact_width = 0x7f070396;
    public static final int mtrl_navigation_rail_default_width = 0x7f070397;
    public static final int mtrl_navigation_rail_elevation = 0x7f070398;
    public static final int mtrl_navigation_rail_icon_margin = 0x7f070399;
    public static final int mtrl_navigation_rail_icon_size = 0x7f07039a;
    public static final int mtrl_navigation_rail_margin = 0x7f07039b;
    public static final int mtrl_navigation_rail_text_bottom_margin = 0x7f07039c;
    public static final int mtrl_navigation_rail_text_size = 0x7f07039d;
    /**
     * mtrl_progress_circular_inset (0x39e) precedes its extra_small (0x39f), medium (0x3a0) and
     * small (0x3a1) variants. The bare name comes first, and the suffixes go e < m < s, not by
     * size.
     */
    public static final int mtrl_progress_circular_inset = 0x7f07039e;
    public static final int mtrl_progress_circular_inset_extra_small = 0x7f07039f;
    public static final int mtrl_progress_circular_inset_medium = 0x7f0703a0;
    public static final int mtrl_progress_circular_inset_small = 0x7f0703a1;
    /**
     * circular_radius (0x3a2) falls between the inset names and the size names because 'r' sits
     * between 'i' and 's'.
     */
    public static final int mtrl_progress_circular_radius = 0x7f0703a2;
    public static final int mtrl_progress_circular_size = 0x7f0703a3;
    public static final int mtrl_progress_circular_size_extra_small = 0x7f0703a4;
    public static final int mtrl_progress_circular_size_medium = 0x7f0703a5;
    public static final int mtrl_progress_circular_size_small = 0x7f0703a6;
    /**
     * The circular track thickness names go extra_small, medium, small at 0x3a7 to 0x3a9, by
     * letter rather than by size.
     */
    public static final int mtrl_progress_circular_track_thickness_extra_small = 0x7f0703a7;
    public static final int mtrl_progress_circular_track_thickness_medium = 0x7f0703a8;
    public static final int mtrl_progress_circular_track_thickness_small = 0x7f0703a9;
    /**
     * mtrl_progress_indicator_full_rounded_corner_radius (0x3aa) follows all circular_ names
     * because 'c' < 'i'.
     */
    public static final int mtrl_progress_indicator_full_rounded_corner_radius = 0x7f0703aa;
    public static final int mtrl_progress_track_thickness = 0x7f0703ab;
    /**
     * mtrl_shape_corner_size_ large, medium and small take 0x3ac to 0x3ae by letter.
     */
    public static final int mtrl_shape_corner_size_large_component = 0x7f0703ac;
    public static final int mtrl_shape_corner_size_medium_component = 0x7f0703ad;
    public static final int mtrl_shape_corner_size_small_component = 0x7f0703ae;
    /**
     * mtrl_slider_ fills 0x3af to 0x3b8. halo_radius, label_padding, label_radius,
     * label_square_side, thumb_elevation, thumb_radius, track_height, track_side_padding,
     * track_top and widget_height each take the next value.
     */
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
    /**
     * The mtrl_snackbar_ names fill 0x3b9 to 0x3be: action_text_color_alpha,
     * background_corner_radius, background_overlay_color_alpha, margin, message_margin_horizontal,
     * padding_horizontal.
     */
    public static final int mtrl_snackbar_action_text_color_alpha = 0x7f0703b9;
    public static final int mtrl_snackbar_background_corner_radius = 0x7f0703ba;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 0x7f0703bb;
    /**
     * mtrl_snackbar_margin (0x3bc) precedes mtrl_snackbar_message_margin_horizontal (0x3bd)
     * because after 'm', 'a' is below 'e'.
     */
    public static final int mtrl_snackbar_margin = 0x7f0703bc;
    public static final int mtrl_snackbar_message_margin_horizontal = 0x7f0703bd;
    public static final int mtrl_snackbar_padding_horizontal = 0x7f0703be;
    public static final int mtrl_switch_thumb_elevation = 0x7f0703bf;
    /**
     * The mtrl_textinput_box_ names take 0x3c0 to 0x3c4: corner_radius medium and small,
     * label_cutout_padding, then stroke_width default and focused.
     */
    public static final int mtrl_textinput_box_corner_radius_medium = 0x7f0703c0;
    public static final int mtrl_textinput_box_corner_radius_small = 0x7f0703c1;
    public static final int mtrl_textinput_box_label_cutout_padding = 0x7f0703c2;
    public static final int mtrl_textinput_box_stroke_width_default = 0x7f0703c3;
    public static final int mtrl_textinput_box_stroke_width_focused = 0x7f0703c4;
    /**
     * counter_margin_start (0x3c5), end_icon_margin_start (0x3c6), outline_box_expanded_padding
     * (0x3c7) and start_icon_margin_end (0x3c8) follow c < e < o < s.
     */
    public static final int mtrl_textinput_counter_margin_start = 0x7f0703c5;
    public static final int mtrl_textinput_end_icon_margin_start = 0x7f0703c6;
    public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f0703c7;
    public static final int mtrl_textinput_start_icon_margin_end = 0x7f0703c8;
    /**
     * mtrl_toolbar_default_height (0x3c9) precedes mtrl_tooltip_ because after 'mtrl_too', 'l' is
     * below 't'.
     */
    public static final int mtrl_toolbar_default_height = 0x7f0703c9;
    /**
     * The mtrl_tooltip_ camel-case names take 0x3ca to 0x3ce: arrowSize, cornerSize, minHeight,
     * minWidth, padding. minHeight precedes minWidth because 'H' (0x48) is below 'W' (0x57).
     */
    public static final int mtrl_tooltip_arrowSize = 0x7f0703ca;
    public static final int mtrl_tooltip_cornerSize = 0x7f0703cb;
    public static final int mtrl_tooltip_minHeight = 0x7f0703cc;
    public static final int mtrl_tooltip_minWidth = 0x7f0703cd;
    public static final int mtrl_tooltip_padding = 0x7f0703ce;
    /**
     * mtrl_transition_shared_axis_slide_distance (0x3cf) closes the mtrl_ run, since 'tr' sorts
     * after 'to'.
     */
    public static final int mtrl_transition_shared_axis_slide_distance = 0x7f0703cf;
    /**
     * multiple_select_item_address_text_size (0x3d0) and search_view_padding_height (0x3d1) follow
     * mtrl_ since 't' precedes 'u' at the second character.
     */
    public static final int multiple_select_item_address_text_size = 0x7f0703d0;
    public static final int multiple_select_search_view_padding_height = 0x7f0703d1;
    /**
     * The nav_ names run from 0x3d2 to 0x3d8: animator_offset, folder_icon_size, font_size_13sp,
     * list_item_height, list_item_height50, then the sub_folder pair.
     */
    public static final int nav_animator_offset = 0x7f0703d2;
    public static final int nav_folder_icon_size = 0x7f0703d3;
    public static final int nav_font_size_13sp = 0x7f0703d4;
    public static final int nav_list_item_height = 0x7f0703d5;
    /**
     * nav_list_item_height50 (0x3d6) follows nav_list_item_height as its extension. The 50 is part
     * of the name, not a stored size.
     */
    public static final int nav_list_item_height50 = 0x7f0703d6;

    /**
     * nav_sub_folder_level_margin (0x3d7) precedes nav_sub_folder_margin (0x3d8) because 'l' is
     * below 'm'.
     */
    public static final int nav_sub_folder_level_margin = 0x7f0703d7;
    public static final int nav_sub_folder_margin = 0x7f0703d8;
    /**
     * navigation_width (0x3d9) follows every nav_ name since '_' (0x5f) is below 'i' (0x69). Its
     * _os_3_1_split extension takes 0x3da.
     */
    public static final int navigation_width = 0x7f0703d9;
    public static final int navigation_width_os_3_1_split = 0x7f0703da;
    /**
     * Entry 987 (0x3db). It sorts after navigation_ because 'a' precedes 'e' at the second
     * character.
     */
    public static final int netease_exchange_login_tip_width = 0x7f0703db;
    /**
     * network_icon_margin_top (0x3dc) precedes its one longer sibling (0x3dd), the prefix first.
     */
    public static final int network_icon_margin_top = 0x7f0703dc;
    public static final int network_icon_margin_top_gmail = 0x7f0703dd;
    /**
     * no_result_margin (0x3de) comes after the network_ names because the second characters are
     * 'e' against 'o'.
     */
    public static final int no_result_margin = 0x7f0703de;
    /**
     * notification_ spans 0x3df to 0x3ee, with action, big, content, height, large, main, media,
     * right, small, subtext and top in letter order.
     */
    public static final int notification_action_icon_size = 0x7f0703df;
    public static final int notification_action_text_size = 0x7f0703e0;
    public static final int notification_big_circle_margin = 0x7f0703e1;
    public static final int notification_content_margin_start = 0x7f0703e2;
    /**
     * notification_height (0x3e3) precedes notification_large_icon_height (0x3e4) because 'h' <
     * 'l'.
     */
    public static final int notification_height = 0x7f0703e3;
    public static final int notification_large_icon_height = 0x7f0703e4;
    public static final int notification_large_icon_width = 0x7f0703e5;
    public static final int notification_main_column_padding_top = 0x7f0703e6;
    public static final int notification_media_narrow_margin = 0x7f0703e7;
    /**
     * right_icon_size (0x3e8) precedes right_side_padding_top (0x3e9) because 'i' is below 's'.
     */
    public static final int notification_right_icon_size = 0x7f0703e8;
    public static final int notification_right_side_padding_top = 0x7f0703e9;
    public static final int notification_small_icon_background_padding = 0x7f0703ea;
    public static final int notification_small_icon_size_as_large = 0x7f0703eb;
    public static final int notification_subtext_size = 0x7f0703ec;
    /**
     * notification_top_pad (0x3ed) precedes notification_top_pad_large_text (0x3ee) as its prefix.
     */
    public static final int notification_top_pad = 0x7f0703ed;
    public static final int notification_top_pad_large_text = 0x7f0703ee;
    /**
     * notify_width (0x3ef, entry 1007) follows all notification_ names because after 'notif', 'i'
     * (0x69) is below 'y' (0x79).
     */
    public static final int notify_width = 0x7f0703ef;
    /**
     * origin_privacy_dialog_A_content_topMargin_rom13_5 (0x3f0) heads the origin_ names. Capital
     * 'A' and 'B' both sort ahead of the 'c' of checkArea, so A, B_content, B_privacy and
     * checkArea take 0x3f0 to 0x3f3.
     */
    public static final int origin_privacy_dialog_A_content_topMargin_rom13_5 = 0x7f0703f0;
    public static final int origin_privacy_dialog_B_content_topMargin_rom13_5 = 0x7f0703f1;
    public static final int origin_privacy_dialog_B_privacy_topMargin_rom13_5 = 0x7f0703f2;
    public static final int origin_privacy_dialog_checkArea_topMargin_rom13_5 = 0x7f0703f3;
    /**
     * content_bottomMargin (0x3f4) follows checkArea (0x3f3) since 'h' precedes 'o'.
     * dialog_radiobutton and dialog_view follow at 0x3f5 and 0x3f6.
     */
    public static final int origin_privacy_dialog_content_bottomMargin_rom13_5 = 0x7f0703f4;
    public static final int origin_privacy_dialog_dialog_radiobutton_margin_start_rom13_5 = 0x7f0703f5;
    public static final int origin_privacy_dialog_dialog_view_margin_rom13_5 = 0x7f0703f6;
    /**
     * operation_topMargin_rom13_5 (0x3f7) precedes the rom14 version (0x3f8) because after 'rom1',
     * '3' precedes '4'. The same holds for privacy_topMargin at 0x3f9 and 0x3fa.
     */
    public static final int origin_privacy_dialog_operation_topMargin_rom13_5 = 0x7f0703f7;
    public static final int origin_privacy_dialog_operation_topMargin_rom14 = 0x7f0703f8;
    public static final int origin_privacy_dialog_privacy_topMargin_rom13_5 = 0x7f0703f9;
    public static final int origin_privacy_dialog_privacy_topMargin_rom14 = 0x7f0703fa;
    public static final int origin_privacy_dialog_scroller_topMargin_rom13_5 = 0x7f0703fb;
    /**
     * The origin_privacy_retain_dialog_ names (0x3fc to 0x401) follow all origin_privacy_dialog_
     * names since 'r' is above 'd'.
     */
    public static final int origin_privacy_retain_dialog_funcitem_endMargin_rom13_5 = 0x7f0703fc;
    public static final int origin_privacy_retain_dialog_funcitem_innerPaddind_rom13_5 = 0x7f0703fd;
    public static final int origin_privacy_retain_dialog_state_bottomMargin_rom13_5 = 0x7f0703fe;
    /**
     * retain_dialog_state_topMargin holds 0x3ff, entry 1023, and retain_dialog_title_bottomMargin
     * holds the next value, 0x400, entry 1024, since 's' comes before 't'.
     */
    public static final int origin_privacy_retain_dialog_state_topMargin_rom13_5 = 0x7f0703ff;
    public static final int origin_privacy_retain_dialog_title_bottomMargin_rom13_5 = 0x7f070400;
    public static final int origin_privacy_retain_dialog_title_topMargin_rom13_5 = 0x7f070401;
    /**
     * origin_privacy_view_ fills 0x402 to 0x42f. appContent, appName_text_size, appName_topMargin
     * and appSlogan take 0x402 to 0x405 by 'C' < 'N' < 'S'; within appName, the 'e' of text
     * precedes the 'o' of topMargin.
     */
    public static final int origin_privacy_view_appContent_topmargin_rom13_5 = 0x7f070402;
    public static final int origin_privacy_view_appName_text_size_rom13_5 = 0x7f070403;
    public static final int origin_privacy_view_appName_topMargin_rom13_5 = 0x7f070404;
    public static final int origin_privacy_view_appSlogan_text_size_rom13_5 = 0x7f070405;
    /**
     * appSlogan_topMargin_rom14_0 (0x406) precedes app_icon_size (0x407) because 'S' (0x53) is
     * below '_' (0x5f).
     */
    public static final int origin_privacy_view_appSlogan_topMargin_rom14_0 = 0x7f070406;
    public static final int origin_privacy_view_app_icon_size_rom13_5 = 0x7f070407;
    /**
     * The buttonView_ names (0x408 to 0x40a) precede the button_ names (0x40b onward) because 'V'
     * (0x56) is below '_' (0x5f).
     */
    public static final int origin_privacy_view_buttonView_bottommargin_pad_landscape = 0x7f070408;
    public static final int origin_privacy_view_buttonView_bottommargin_pad_portrait = 0x7f070409;
    public static final int origin_privacy_view_buttonView_bottommargin_rom13_5 = 0x7f07040a;
    /**
     * button_bottomMargin_pad_split_landscape (0x40b) and _portrait (0x40c) precede the plain
     * button_bottomMargin_rom13_5 (0x40d) since 'p' is below 'r'.
     */
    public static final int origin_privacy_view_button_bottomMargin_pad_split_landscape_rom13_5 = 0x7f07040b;
    public static final int origin_privacy_view_button_bottomMargin_pad_split_portrait_rom13_5 = 0x7f07040c;
    public static final int origin_privacy_view_button_bottomMargin_rom13_5 = 0x7f07040d;
    /**
     * button_minHeight_pad_rom13_5 (0x40e) precedes button_minHeight_rom13_5 (0x40f) by 'p'
     * against 'r'.
     */
    public static final int origin_privacy_view_button_minHeight_pad_rom13_5 = 0x7f07040e;
    public static final int origin_privacy_view_button_minHeight_rom13_5 = 0x7f07040f;
    /**
     * button_space_pad_landscape_one_third (0x410), button_space_pad (0x411), button_space
     * (0x412): after 'pad_', 'l' precedes 'r', and after 'space_', 'p' precedes 'r'.
     */
    public static final int origin_privacy_view_button_space_pad_landscape_one_third_rom13_5 = 0x7f070410;
    public static final int origin_privacy_view_button_space_pad_rom13_5 = 0x7f070411;
    public static final int origin_privacy_view_button_space_rom13_5 = 0x7f070412;
    public static final int origin_privacy_view_button_start_end_margin_rom13_5 = 0x7f070413;
    public static final int origin_privacy_view_button_topMargin_rom13_5 = 0x7f070414;
    public static final int origin_privacy_view_checkArea_topMargin_rom13_5 = 0x7f070415;
    public static final int origin_privacy_view_content_margin_rom13_5 = 0x7f070416;
    /**
     * The content_margin_start_end_pad_ names take 0x417 to 0x41b in the order first,
     * landscape_one_third, second, by 'f' < 'l' < 's', with each landscape form ahead of its
     * portrait form.
     */
    public static final int origin_privacy_view_content_margin_start_end_pad_first_landscape = 0x7f070417;
    public static final int origin_privacy_view_content_margin_start_end_pad_first_portrait = 0x7f070418;
    public static final int origin_privacy_view_content_margin_start_end_pad_landscape_one_third_rom13_5 = 0x7f070419;
    public static final int origin_privacy_view_content_margin_start_end_pad_second_landscape = 0x7f07041a;
    public static final int origin_privacy_view_content_margin_start_end_pad_second_portrait = 0x7f07041b;
    /**
     * The content_topMargin pad, pad_split and plain forms take 0x41c to 0x420, 'p' < 'r'.
     * content_unfoldable_split_topMargin (0x421) follows since 'u' is above 't'.
     */
    public static final int origin_privacy_view_content_topMargin_pad_landscape_rom13_5 = 0x7f07041c;
    public static final int origin_privacy_view_content_topMargin_pad_portrait_rom13_5 = 0x7f07041d;
    public static final int origin_privacy_view_content_topMargin_pad_split_landscape_rom13_5 = 0x7f07041e;
    public static final int origin_privacy_view_content_topMargin_pad_split_portrait_rom13_5 = 0x7f07041f;
    public static final int origin_privacy_view_content_topMargin_rom13_5 = 0x7f070420;
    public static final int origin_privacy_view_content_unfoldable_split_topMargin_rom13_5 = 0x7f070421;
    /**
     * content_width_pad_rom13_5 (0x422, entry 1058) follows the unfoldable name because 'w' is
     * above 'u'.
     */
    public static final int origin_privacy_view_content_width_pad_rom13_5 = 0x7f070422;
    /**
     * operationArea_topmargin (0x423) precedes operation_topMargin (0x424) because 'A' (0x41) is
     * below '_' (0x5f).
     */
    public static final int origin_privacy_view_operationArea_topmargin_rom13_5 = 0x7f070423;
    public static final int origin_privacy_view_operation_topMargin_rom13_5 = 0x7f070424;
    public static final int origin_privacy_view_privacy_topMargin_rom13_5 = 0x7f070425;
    /**
     * private_state_text_size (0x426) follows privacy_topMargin (0x425) because after 'priva', 'c'
     * precedes 't'.
     */
    public static final int origin_privacy_view_private_state_text_size_rom13_5 = 0x7f070426;
    /**
     * scrollView_bottommargin (0x427) precedes scroll_content_topMargin (0x428) because 'V' is
     * below '_'.
     */
    public static final int origin_privacy_view_scrollView_bottommargin_rom13_5 = 0x7f070427;
    public static final int origin_privacy_view_scroll_content_topMargin_rom13_5 = 0x7f070428;
    public static final int origin_privacy_view_scroll_content_unfoldable_split_topMargin_rom13_5 = 0x7f070429;
    /**
     * The origin_privacy_view_text_size_ names from 11_sp to 24_sp take 0x42a to 0x42f. 16_dp
     * (0x42d) precedes 16_sp (0x42e) because 'd' is below 's'.
     */
    public static final int origin_privacy_view_text_size_11_sp_rom13_5 = 0x7f07042a;
    public static final int origin_privacy_view_text_size_12_sp_rom13_5 = 0x7f07042b;
    public static final int origin_privacy_view_text_size_15_sp_rom13_5 = 0x7f07042c;
    public static final int origin_privacy_view_text_size_16_dp_rom13_5 = 0x7f07042d;
    public static final int origin_privacy_view_text_size_16_sp_rom13_5 = 0x7f07042e;
    public static final int origin_privacy_view_text_size_24_sp_rom13_5 = 0x7f07042f;
    /**
     * origin_vip_icon_width (0x430) follows the origin_privacy_ names because 'p' < 'v'.
     */
    public static final int origin_vip_icon_width = 0x7f070430;
    /**
     * origin_widget_scroll_4_2_bar_margin (0x431) and the 4_4 version (0x432) close the origin_
     * names, '2' preceding '4'.
     */
    public static final int origin_widget_scroll_4_2_bar_margin = 0x7f070431;
    public static final int origin_widget_scroll_4_4_bar_margin = 0x7f070432;
    /**
     * The torviria_ block starts straight after origin_widget_scroll_4_4_bar_margin because IDs
     * follow name order, not feature grouping.
     */
    public static final int torviria_about_agreement_policy_margin_bottom_rom13_5 = 0x7f070433;
    /**
     * Each _split_ variant here follows its plain form: agreement_policy_margin_bottom_rom13_5
     * takes 0x433 and the _split_ one 0x434, since 'r' precedes 's'.
     */
    public static final int torviria_about_agreement_policy_margin_bottom_split_rom13_5 = 0x7f070434;
    public static final int torviria_about_agreement_policy_text_size_rom13_5 = 0x7f070435;
    /**
     * app_icon_width_height (0x436) precedes the app_info_ names (0x437 to 0x43a), app_name_
     * (0x43b, 0x43c) and app_version_ (0x43d, 0x43e). 'c' < 'n' after 'app_i', then i < n < v.
     */
    public static final int torviria_about_app_icon_width_height_rom13_5 = 0x7f070436;
    public static final int torviria_about_app_info_margin_bottom_rom13_5 = 0x7f070437;
    public static final int torviria_about_app_info_margin_start_end_rom13_5 = 0x7f070438;
    public static final int torviria_about_app_info_padding_top_rom13_5 = 0x7f070439;
    /**
     * app_info_padding_top_rom15_0 (0x43a) follows rom13_5 (0x439) because '3' precedes '5'.
     */
    public static final int torviria_about_app_info_padding_top_rom15_0 = 0x7f07043a;
    public static final int torviria_about_app_name_margin_top_rom13_5 = 0x7f07043b;
    public static final int torviria_about_app_name_text_size_rom13_5 = 0x7f07043c;
    public static final int torviria_about_app_version_margin_top_rom13_5 = 0x7f07043d;
    public static final int torviria_about_app_version_text_size_rom13_5 = 0x7f07043e;
    /**
     * copy_right_margin_bottom_rom13_5 (0x43f) precedes its _split_ version (0x440) because 'r' is
     * below 's'.
     */
    public static final int torviria_about_copy_right_margin_bottom_rom13_5 = 0x7f07043f;
    public static final int torviria_about_copy_right_margin_bottom_split_rom13_5 = 0x7f070440;
    public static final int torviria_about_copy_right_text_size_rom13_5 = 0x7f070441;
    public static final int torviria_about_preference_margin_top_rom13_5 = 0x7f070442;
    public static final int torviria_about_preference_margin_top_rom15_0 = 0x7f070443;
    /**
     * preference_margin_top_split_13_5 (0x444, entry 1092) follows rom13_5 and rom15_0 because 's'
     * is above 'r'.
     */
    public static final int torviria_about_preference_margin_top_split_13_5 = 0x7f070444;
    /**
     * torviria_abs_seekbar_ (0x445 to 0x448) follows torviria_about_ because after 'ab', 'o'
     * precedes 's'.
     */
    public static final int torviria_abs_seekbar_new_style_toast_min_height = 0x7f070445;
    public static final int torviria_abs_seekbar_new_style_toast_min_width = 0x7f070446;
    public static final int torviria_abs_seekbar_new_style_toast_padding_left = 0x7f070447;
    public static final int torviria_abs_seekbar_new_style_toast_padding_top = 0x7f070448;
    /**
     * torviria_blank_ fills 0x449 to 0x45f, entries 1097 to 1119, in the order assist,
     * bottom_button, button, center_button, icon, margin, text.
     */
    public static final int torviria_blank_assist_text_margin_top_rom13_5 = 0x7f070449;
    public static final int torviria_blank_assist_text_size_rom13_5 = 0x7f07044a;
    public static final int torviria_blank_bottom_button_corner_rom13_5 = 0x7f07044b;
    /**
     * bottom_button_marginb (0x44c) precedes bottom_button_margint (0x44d) because 'b' is below
     * 't'. min_height and min_width follow at 0x44e and 0x44f.
     */
    public static final int torviria_blank_bottom_button_marginb_rom13_5 = 0x7f07044c;
    public static final int torviria_blank_bottom_button_margint_rom13_5 = 0x7f07044d;
    public static final int torviria_blank_bottom_button_min_height_rom13_5 = 0x7f07044e;
    public static final int torviria_blank_bottom_button_min_width_rom13_5 = 0x7f07044f;
    public static final int torviria_blank_button_corner_rom13_5 = 0x7f070450;
    /**
     * button_horizontal_margin_top (0x451), button_margin_left (0x452), button_margin_top (0x453):
     * 'h' < 'm', then 'l' < 't'.
     */
    public static final int torviria_blank_button_horizontal_margin_top_rom13_5 = 0x7f070451;
    public static final int torviria_blank_button_margin_left_rom13_5 = 0x7f070452;
    public static final int torviria_blank_button_margin_top_rom13_5 = 0x7f070453;
    public static final int torviria_blank_button_padding_rom13_5 = 0x7f070454;
    public static final int torviria_blank_button_size_rom13_5 = 0x7f070455;
    /**
     * center_button_horizontal_max_width (0x456), max_width (0x457), min_height (0x458), min_width
     * (0x459): 'h' < 'm', 'a' < 'i', 'h' < 'w'.
     */
    public static final int torviria_blank_center_button_horizontal_max_width_rom13_5 = 0x7f070456;
    public static final int torviria_blank_center_button_max_width_rom13_5 = 0x7f070457;
    public static final int torviria_blank_center_button_min_height_rom13_5 = 0x7f070458;
    public static final int torviria_blank_center_button_min_width_rom13_5 = 0x7f070459;
    /**
     * blank_icon_max (0x45a) precedes blank_icon_min (0x45b) because 'a' is below 'i'.
     */
    public static final int torviria_blank_icon_max_rom13_5 = 0x7f07045a;
    public static final int torviria_blank_icon_min_rom13_5 = 0x7f07045b;
    public static final int torviria_blank_margin_rom13_5 = 0x7f07045c;
    /**
     * text_horizontal_margin_top (0x45d), text_margin_top (0x45e) and text_size (0x45f) close the
     * blank names by 'h' < 'm' < 's'.
     */
    public static final int torviria_blank_text_horizontal_margin_top_rom13_5 = 0x7f07045d;
    public static final int torviria_blank_text_margin_top_rom13_5 = 0x7f07045e;
    public static final int torviria_blank_text_size_rom13_5 = 0x7f07045f;
    /**
     * torviria_button_ (0x460 to 0x464) comes after torviria_blank_ because after 'b', 'l'
     * precedes 'u'. radius, stroke_end_width, stroke_fillet, stroke_radius and stroke_width take
     * the next IDs in turn.
     */
    public static final int torviria_button_radius_rom13_0 = 0x7f070460;
    public static final int torviria_button_stroke_end_width_rom13_0 = 0x7f070461;
    public static final int torviria_button_stroke_fillet_rom13_0 = 0x7f070462;
    public static final int torviria_button_stroke_radius_rom13_0 = 0x7f070463;
    public static final int torviria_button_stroke_width_rom13_0 = 0x7f070464;
    /**
     * Each torviria_dialog_ base name is followed by its _4_flip, _4_fold and _4_pad siblings in
     * that order. The IDs step by one through each group, so 0x7f070465 to 0x7f070466 is base then
     * _4_fold.
     */
    public static final int torviria_dialog_bounds_height = 0x7f070465;
    /**
     * torviria_dialog_bounds_height has only this _4_fold sibling, so its group holds two IDs, and
     * the next base name begins at 0x7f070467.
     */
    public static final int torviria_dialog_bounds_height_4_fold = 0x7f070466;
    /**
     * This group is three IDs: the base, _4_flip and _4_fold take 0x467 to 0x469, and
     * button_min_height starts the next group at 0x46a.
     */
    public static final int torviria_dialog_button_mark_stroke_width = 0x7f070467;
    public static final int torviria_dialog_button_mark_stroke_width_4_flip = 0x7f070468;
    public static final int torviria_dialog_button_mark_stroke_width_4_fold = 0x7f070469;
    /**
     * button_min_height and its _4_flip, _4_fold and _4_pad siblings fill 0x46a to 0x46d. '4'
     * (0x34) is below every letter, so all the _4_ names precede _mark at 0x46e.
     */
    public static final int torviria_dialog_button_min_height = 0x7f07046a;
    public static final int torviria_dialog_button_min_height_4_flip = 0x7f07046b;
    public static final int torviria_dialog_button_min_height_4_fold = 0x7f07046c;
    public static final int torviria_dialog_button_min_height_4_pad = 0x7f07046d;
    public static final int torviria_dialog_button_min_height_mark = 0x7f07046e;
    public static final int torviria_dialog_button_min_height_mark_4_flip = 0x7f07046f;
    public static final int torviria_dialog_button_min_height_mark_4_fold = 0x7f070470;
    public static final int torviria_dialog_button_min_height_mark_4_pad = 0x7f070471;
    /**
     * The button_min_width group takes 0x472 to 0x475, entries 1138 to 1141, after the height
     * groups because 'h' precedes 'w'.
     */
    public static final int torviria_dialog_button_min_width = 0x7f070472;
    public static final int torviria_dialog_button_min_width_4_flip = 0x7f070473;
    public static final int torviria_dialog_button_min_width_4_fold = 0x7f070474;
    public static final int torviria_dialog_button_min_width_4_pad = 0x7f070475;
    /**
     * button_panel_bottom_margin (0x476 to 0x479) precedes button_panel_margin (0x47a to 0x47d)
     * since 'b' is below 'm'.
     */
    public static final int torviria_dialog_button_panel_bottom_margin = 0x7f070476;
    public static final int torviria_dialog_button_panel_bottom_margin_4_flip = 0x7f070477;
    public static final int torviria_dialog_button_panel_bottom_margin_4_fold = 0x7f070478;
    public static final int torviria_dialog_button_panel_bottom_margin_4_pad = 0x7f070479;
    public static final int torviria_dialog_button_panel_margin = 0x7f07047a;
    public static final int torviria_dialog_button_panel_margin_4_flip = 0x7f07047b;
    public static final int torviria_dialog_button_panel_margin_4_fold = 0x7f07047c;
    public static final int torviria_dialog_button_panel_margin_4_pad = 0x7f07047d;
    /**
     * button_panel_top_margin and its three _4_ siblings take 0x47e to 0x481, ahead of _for_list
     * (0x482), since '4' (0x34) is below 'f' (0x66).
     */
    public static final int torviria_dialog_button_panel_top_margin = 0x7f07047e;
    public static final int torviria_dialog_button_panel_top_margin_4_flip = 0x7f07047f;
    public static final int torviria_dialog_button_panel_top_margin_4_fold = 0x7f070480;
    public static final int torviria_dialog_button_panel_top_margin_4_pad = 0x7f070481;
    /**
     * The top_margin_for_list groups (0x482 to 0x489) precede top_margin_for_mark (0x48a to 0x48d)
     * because 'l' is below 'm'. for_list_mark follows the _4_ siblings of for_list since '4'
     * precedes 'm'.
     */
    public static final int torviria_dialog_button_panel_top_margin_for_list = 0x7f070482;
    public static final int torviria_dialog_button_panel_top_margin_for_list_4_flip = 0x7f070483;
    public static final int torviria_dialog_button_panel_top_margin_for_list_4_fold = 0x7f070484;
    public static final int torviria_dialog_button_panel_top_margin_for_list_4_pad = 0x7f070485;
    public static final int torviria_dialog_button_panel_top_margin_for_list_mark = 0x7f070486;
    public static final int torviria_dialog_button_panel_top_margin_for_list_mark_4_flip = 0x7f070487;
    public static final int torviria_dialog_button_panel_top_margin_for_list_mark_4_fold = 0x7f070488;
    public static final int torviria_dialog_button_panel_top_margin_for_list_mark_4_pad = 0x7f070489;
    public static final int torviria_dialog_button_panel_top_margin_for_mark = 0x7f07048a;
    public static final int torviria_dialog_button_panel_top_margin_for_mark_4_flip = 0x7f07048b;
    public static final int torviria_dialog_button_panel_top_margin_for_mark_4_fold = 0x7f07048c;
    public static final int torviria_dialog_button_panel_top_margin_for_mark_4_pad = 0x7f07048d;
    /**
     * The top_stub names (0x48e to 0x4a5) follow every top_margin name because 's' is above 'm'.
     * They repeat the bare, for_list, for_list_mark, for_mark order, then add has_icon and
     * no_message.
     */
    public static final int torviria_dialog_button_panel_top_stub = 0x7f07048e;
    public static final int torviria_dialog_button_panel_top_stub_4_flip = 0x7f07048f;
    public static final int torviria_dialog_button_panel_top_stub_4_fold = 0x7f070490;
    public static final int torviria_dialog_button_panel_top_stub_4_pad = 0x7f070491;
    public static final int torviria_dialog_button_panel_top_stub_for_list = 0x7f070492;
    public static final int torviria_dialog_button_panel_top_stub_for_list_4_flip = 0x7f070493;
    public static final int torviria_dialog_button_panel_top_stub_for_list_4_fold = 0x7f070494;
    public static final int torviria_dialog_button_panel_top_stub_for_list_4_pad = 0x7f070495;
    public static final int torviria_dialog_button_panel_top_stub_for_list_mark = 0x7f070496;
    public static final int torviria_dialog_button_panel_top_stub_for_list_mark_4_flip = 0x7f070497;
    public static final int torviria_dialog_button_panel_top_stub_for_list_mark_4_fold = 0x7f070498;
    public static final int torviria_dialog_button_panel_top_stub_for_list_mark_4_pad = 0x7f070499;
    public static final int torviria_dialog_button_panel_top_stub_for_mark = 0x7f07049a;
    public static final int torviria_dialog_button_panel_top_stub_for_mark_4_flip = 0x7f07049b;
    public static final int torviria_dialog_button_panel_top_stub_for_mark_4_fold = 0x7f07049c;
    public static final int torviria_dialog_button_panel_top_stub_for_mark_4_pad = 0x7f07049d;
    /**
     * top_stub_has_icon (0x49e to 0x4a1) follows top_stub_for_mark since 'h' is above 'f', and
     * no_message (0x4a2 to 0x4a5) follows 'h' by 'n'.
     */
    public static final int torviria_dialog_button_panel_top_stub_has_icon = 0x7f07049e;
    public static final int torviria_dialog_button_panel_top_stub_has_icon_4_flip = 0x7f07049f;
    public static final int torviria_dialog_button_panel_top_stub_has_icon_4_fold = 0x7f0704a0;
    public static final int torviria_dialog_button_panel_top_stub_has_icon_4_pad = 0x7f0704a1;
    public static final int torviria_dialog_button_panel_top_stub_no_message = 0x7f0704a2;
    public static final int torviria_dialog_button_panel_top_stub_no_message_4_flip = 0x7f0704a3;
    public static final int torviria_dialog_button_panel_top_stub_no_message_4_fold = 0x7f0704a4;
    public static final int torviria_dialog_button_panel_top_stub_no_message_4_pad = 0x7f0704a5;
    /**
     * The button_text_size group (0x4a6 to 0x4a9) precedes the buttonbar_ names (0x4aa onward)
     * because '_' (0x5f) is below 'b' (0x62).
     */
    public static final int torviria_dialog_button_text_size = 0x7f0704a6;
    public static final int torviria_dialog_button_text_size_4_flip = 0x7f0704a7;
    public static final int torviria_dialog_button_text_size_4_fold = 0x7f0704a8;
    public static final int torviria_dialog_button_text_size_4_pad = 0x7f0704a9;
    public static final int torviria_dialog_buttonbar_divider_height = 0x7f0704aa;
    public static final int torviria_dialog_buttonbar_divider_height_4_flip = 0x7f0704ab;
    public static final int torviria_dialog_buttonbar_divider_height_4_fold = 0x7f0704ac;
    public static final int torviria_dialog_buttonbar_divider_height_4_pad = 0x7f0704ad;
    /**
     * buttonbar_divider_height_for_mark (0x4ae to 0x4b1) follows the plain group because '4'
     * precedes 'f'.
     */
    public static final int torviria_dialog_buttonbar_divider_height_for_mark = 0x7f0704ae;
    public static final int torviria_dialog_buttonbar_divider_height_for_mark_4_flip = 0x7f0704af;
    public static final int torviria_dialog_buttonbar_divider_height_for_mark_4_fold = 0x7f0704b0;
    public static final int torviria_dialog_buttonbar_divider_height_for_mark_4_pad = 0x7f0704b1;
    /**
     * The center_content_padding_bottom groups go bare (0x4b2 to 0x4b5), no_button (0x4b6 to
     * 0x4b9), then scrollable (0x4ba to 0x4bc), since '_4' < '_n' < '_s'.
     */
    public static final int torviria_dialog_center_content_padding_bottom = 0x7f0704b2;
    public static final int torviria_dialog_center_content_padding_bottom_4_flip = 0x7f0704b3;
    public static final int torviria_dialog_center_content_padding_bottom_4_fold = 0x7f0704b4;
    public static final int torviria_dialog_center_content_padding_bottom_4_pad = 0x7f0704b5;
    public static final int torviria_dialog_center_content_padding_bottom_no_button = 0x7f0704b6;
    public static final int torviria_dialog_center_content_padding_bottom_no_button_4_flip = 0x7f0704b7;
    public static final int torviria_dialog_center_content_padding_bottom_no_button_4_fold = 0x7f0704b8;
    public static final int torviria_dialog_center_content_padding_bottom_no_button_4_pad = 0x7f0704b9;
    /**
     * center_content_padding_bottom_scrollable has _4_fold and _4_pad siblings only, a group of
     * three, so padding_end starts at 0x4bd.
     */
    public static final int torviria_dialog_center_content_padding_bottom_scrollable = 0x7f0704ba;
    public static final int torviria_dialog_center_content_padding_bottom_scrollable_4_fold = 0x7f0704bb;
    public static final int torviria_dialog_center_content_padding_bottom_scrollable_4_pad = 0x7f0704bc;
    /**
     * padding_end (0x4bd to 0x4bf) and padding_start (0x4c0 to 0x4c2) are groups of three with
     * _4_fold and _4_pad, ordered by 'e' < 's'.
     */
    public static final int torviria_dialog_center_content_padding_end = 0x7f0704bd;
    public static final int torviria_dialog_center_content_padding_end_4_fold = 0x7f0704be;
    public static final int torviria_dialog_center_content_padding_end_4_pad = 0x7f0704bf;
    public static final int torviria_dialog_center_content_padding_start = 0x7f0704c0;
    public static final int torviria_dialog_center_content_padding_start_4_fold = 0x7f0704c1;
    public static final int torviria_dialog_center_content_padding_start_4_pad = 0x7f0704c2;
    /**
     * The padding_top groups follow: bare (0x4c3 to 0x4c6), no_title (0x4c7 to 0x4ca) and
     * scrollable (0x4cb to 0x4cd).
     */
    public static final int torviria_dialog_center_content_padding_top = 0x7f0704c3;
    public static final int torviria_dialog_center_content_padding_top_4_flip = 0x7f0704c4;
    public static final int torviria_dialog_center_content_padding_top_4_fold = 0x7f0704c5;
    public static final int torviria_dialog_center_content_padding_top_4_pad = 0x7f0704c6;
    public static final int torviria_dialog_center_content_padding_top_no_title = 0x7f0704c7;
    public static final int torviria_dialog_center_content_padding_top_no_title_4_flip = 0x7f0704c8;
    public static final int torviria_dialog_center_content_padding_top_no_title_4_fold = 0x7f0704c9;
    public static final int torviria_dialog_center_content_padding_top_no_title_4_pad = 0x7f0704ca;
    public static final int torviria_dialog_center_content_padding_top_scrollable = 0x7f0704cb;
    public static final int torviria_dialog_center_content_padding_top_scrollable_4_fold = 0x7f0704cc;
    /**
     * Entry 1229 (0x4cd). The _4_pad sibling ends this group because 'p' is above 'f'.
     */
    public static final int torviria_dialog_center_content_padding_top_scrollable_4_pad = 0x7f0704cd;

    /**
     * Entry 1482 (0x5ca). torviria_pad_blank_bottom_button_marginb_has_navigation_portrait
     * precedes the no_navigation landscape and portrait names: 'h' is below 'n', then 'l' is below
     * 'p'.
     */
    public static final int torviria_pad_blank_bottom_button_marginb_has_navigation_portrait_rom13_5 = 0x7f0705ca;
    public static final int torviria_pad_blank_bottom_button_marginb_no_navigation_landscape_rom13_5 = 0x7f0705cb;
    public static final int torviria_pad_blank_bottom_button_marginb_no_navigation_portrait_rom13_5 = 0x7f0705cc;
    /**
     * The marginb names precede margint (0x5cd) because 'b' is below 't'. button_margin_top
     * (0x5ce) follows the bottom_ names since after 'b', 'o' precedes 'u'.
     */
    public static final int torviria_pad_blank_bottom_button_margint_rom13_5 = 0x7f0705cd;
    public static final int torviria_pad_blank_button_margin_top_rom13_5 = 0x7f0705ce;
    /**
     * The center_button max_width, min_height and min_width take 0x5cf to 0x5d1, since 'a' < 'i',
     * then 'h' < 'w'.
     */
    public static final int torviria_pad_blank_center_button_max_width_rom13_5 = 0x7f0705cf;
    public static final int torviria_pad_blank_center_button_min_height_rom13_5 = 0x7f0705d0;
    public static final int torviria_pad_blank_center_button_min_width_rom13_5 = 0x7f0705d1;
    public static final int torviria_pad_blank_icon_min_rom13_5 = 0x7f0705d2;
    public static final int torviria_pad_blank_text_margin_top_rom13_5 = 0x7f0705d3;
    public static final int torviria_pad_blank_text_size_rom13_5 = 0x7f0705d4;
    /**
     * torviria_pad_landscape_about_preference_margin_top (0x5d5) precedes the pad_modal_dialog_
     * names (0x5d6 to 0x5d9) because 'l' is below 'm'.
     */
    public static final int torviria_pad_landscape_about_preference_margin_top_rom13_5 = 0x7f0705d5;
    public static final int torviria_pad_modal_dialog_about_app_info_padding_top_rom13_5 = 0x7f0705d6;
    public static final int torviria_pad_modal_dialog_about_copy_right_margin_bottom_rom13_5 = 0x7f0705d7;
    public static final int torviria_pad_modal_dialog_about_preference_margin_top_rom13_5 = 0x7f0705d8;
    /**
     * modal_dialog_has_preference_about_app_info_padding_top (0x5d9) follows the
     * modal_dialog_about_ names because 'a' precedes 'h'.
     */
    public static final int torviria_pad_modal_dialog_has_preference_about_app_info_padding_top_rom13_5 = 0x7f0705d9;
    /**
     * pad_spinner_popup_item_minWidth (0x5da) and the pad_vertical_screen_split_ names (0x5db,
     * 0x5dc) close torviria_pad_, since 's' < 'v'.
     */
    public static final int torviria_pad_spinner_popup_item_minWidth_rom13_0 = 0x7f0705da;
    public static final int torviria_pad_vertical_screen_split_about_app_info_padding_top_rom13_5 = 0x7f0705db;
    public static final int torviria_pad_vertical_screen_split_about_preference_margin_top_rom13_5 = 0x7f0705dc;
    /**
     * The torviria_progress_mtrl_progress_ names indicator_inset, size and track_thickness take
     * 0x5dd to 0x5df. The torviria_pad_ names precede them because after 'p', 'a' is below 'r'.
     */
    public static final int torviria_progress_mtrl_progress_indicator_inset = 0x7f0705dd;
    public static final int torviria_progress_mtrl_progress_size = 0x7f0705de;
    public static final int torviria_progress_mtrl_progress_track_thickness = 0x7f0705df;
    /**
     * The torviria_search2_ names run from 0x5e0 to 0x5f9 and precede the torviria_search_ names
     * because '2' (0x32) is below '_' (0x5f).
     */
    public static final int torviria_search2_clear_button_padding_rom13_0 = 0x7f0705e0;
    public static final int torviria_search2_content_corner_radius_default_rom13_0 = 0x7f0705e1;
    /**
     * originui_search2_content_corner_radius_level_2_rom13_0 takes 0x5e2, one above the _default
     * name and one below level_3. The IDs in this corner-radius set therefore read default,
     * level_2, level_3, small as consecutive values.
     */
    public static final int originui_search2_content_corner_radius_level_2_rom13_0 = 0x7f0705e2;
    public static final int originui_search2_content_corner_radius_level_3_rom13_0 = 0x7f0705e3;
    public static final int torviria_search2_content_corner_radius_small_rom14_0 = 0x7f0705e4;
    /**
     * content_margin_bottom (0x5e5), margin_end_active (0x5e6), margin_end_normal (0x5e7),
     * margin_start (0x5e8) and margin_top (0x5e9) follow 'b' < 'e' < 's' < 't', with active before
     * normal.
     */
    public static final int torviria_search2_content_margin_bottom_rom13_0 = 0x7f0705e5;
    public static final int torviria_search2_content_margin_end_active_rom13_5 = 0x7f0705e6;
    public static final int torviria_search2_content_margin_end_normal_rom13_5 = 0x7f0705e7;
    public static final int torviria_search2_content_margin_start_rom13_5 = 0x7f0705e8;
    public static final int torviria_search2_content_margin_top_rom13_0 = 0x7f0705e9;
    /**
     * content_minHeight (0x5ea) follows the content_margin_ names since 'i' is above 'a'.
     */
    public static final int torviria_search2_content_minHeight_rom13_0 = 0x7f0705ea;
    public static final int torviria_search2_first_button_padding_rom13_0 = 0x7f0705eb;
    /**
     * The padding_ quartet bottom, end, start, top takes 0x5ec to 0x5ef.
     */
    public static final int torviria_search2_padding_bottom_rom13_0 = 0x7f0705ec;
    public static final int torviria_search2_padding_end_rom13_0 = 0x7f0705ed;
    public static final int torviria_search2_padding_start_rom13_0 = 0x7f0705ee;
    public static final int torviria_search2_padding_top_rom13_0 = 0x7f0705ef;
    /**
     * The search_back_image margin_top and width_height names (0x5f0, 0x5f1) come first, then
     * search_btn and search_func_btn. back precedes btn since 'a' < 't', and 'b' precedes 'f'.
     */
    public static final int torviria_search2_search_back_image_margin_top_rom13_0 = 0x7f0705f0;
    public static final int torviria_search2_search_back_image_width_height_rom13_0 = 0x7f0705f1;
    public static final int torviria_search2_search_btn_margin_start_rom13_0 = 0x7f0705f2;
    public static final int torviria_search2_search_btn_margin_top_rom13_0 = 0x7f0705f3;
    public static final int torviria_search2_search_func_btn_margin_top_rom13_0 = 0x7f0705f4;
    public static final int torviria_search2_search_image_padding_end_rom13_0 = 0x7f0705f5;
    /**
     * search_image_padding_start_pad (0x5f6) precedes search_image_padding_start_rom13_0 (0x5f7)
     * because 'p' is below 'r'.
     */
    public static final int torviria_search2_search_image_padding_start_pad_rom13_0 = 0x7f0705f6;
    public static final int torviria_search2_search_image_padding_start_rom13_0 = 0x7f0705f7;
    public static final int torviria_search2_view_button_text_size_rom13_0 = 0x7f0705f8;
    public static final int torviria_search2_view_min_height_rom13_0 = 0x7f0705f9;
    /**
     * torviria_search_content_min_height (0x5fa) follows all the search2 names since '_' (0x5f) is
     * above '2' (0x32).
     */
    public static final int torviria_search_content_min_height_rom13_0 = 0x7f0705fa;
    public static final int torviria_search_disabled_alpha_rom13_0 = 0x7f0705fb;
    /**
     * divider_height_pad_rom15_0 (0x5fc) precedes divider_height_rom13_0 (0x5fd) because after
     * 'height_', 'p' is below 'r'.
     */
    public static final int torviria_search_divider_height_pad_rom15_0 = 0x7f0705fc;
    public static final int torviria_search_divider_height_rom13_0 = 0x7f0705fd;
    public static final int torviria_search_image_margin_end_rom13_0 = 0x7f0705fe;
    /**
     * search_line_stroke_width holds 0x5ff, entry 1535, and search_pressed_alpha holds the next
     * value, 0x600, entry 1536.
     */
    public static final int torviria_search_line_stroke_width_rom13_0 = 0x7f0705ff;
    public static final int torviria_search_pressed_alpha_rom13_0 = 0x7f070600;
    /**
     * right_button_margin_start, padding_end and padding_start take 0x601 to 0x603, since 'm' <
     * 'p', then 'e' < 's'.
     */
    public static final int torviria_search_right_button_margin_start_rom13_0 = 0x7f070601;
    public static final int torviria_search_right_button_padding_end_rom13_0 = 0x7f070602;
    public static final int torviria_search_right_button_padding_start_rom13_0 = 0x7f070603;
    /**
     * search_view_button_max_width (0x604) precedes min_width (0x605) by 'a' < 'i'. The
     * search_view_ run continues to 0x618.
     */
    public static final int torviria_search_view_button_max_width_rom13_0 = 0x7f070604;
    public static final int torviria_search_view_button_min_width_rom13_0 = 0x7f070605;
    public static final int torviria_search_view_button_text_size_rom13_0 = 0x7f070606;
    public static final int torviria_search_view_content_margin_bottom_rom13_0 = 0x7f070607;
    public static final int torviria_search_view_content_margin_top_rom13_0 = 0x7f070608;
    public static final int torviria_search_view_edit_text_size_rom13_0 = 0x7f070609;
    public static final int torviria_search_view_gap_length_rom13_0 = 0x7f07060a;
    public static final int torviria_search_view_image_margin_end_rom13_0 = 0x7f07060b;
    /**
     * search_view_landscape_padding_end and _start (0x60c, 0x60d) precede search_view_min_height
     * (0x60e) because 'l' is below 'm'.
     */
    public static final int torviria_search_view_landscape_padding_end_rom13_0 = 0x7f07060c;
    public static final int torviria_search_view_landscape_padding_start_rom13_0 = 0x7f07060d;
    public static final int torviria_search_view_min_height_rom13_0 = 0x7f07060e;
    public static final int torviria_search_view_padding_bottom_rom13_0 = 0x7f07060f;
    public static final int torviria_search_view_padding_end_rom13_0 = 0x7f070610;
    /**
     * padding_right (0x611) falls between padding_end (0x610) and padding_start (0x612) since 'r'
     * sits between 'e' and 's'.
     */
    public static final int torviria_search_view_padding_right_rom13_0 = 0x7f070611;
    public static final int torviria_search_view_padding_start_rom13_0 = 0x7f070612;
    public static final int torviria_search_view_padding_top_rom13_0 = 0x7f070613;
    /**
     * scroll_max_distance (0x614) precedes scroll_min_distance (0x615). search_content_min_height
     * then takes 0x616, because after 's' the names part at 'c' versus 'e'.
     */
    public static final int torviria_search_view_scroll_max_distance_rom13_0 = 0x7f070614;
    public static final int torviria_search_view_scroll_min_distance_rom13_0 = 0x7f070615;
    public static final int torviria_search_view_search_content_min_height_rom13_0 = 0x7f070616;
    public static final int torviria_search_view_search_image_padding_rom13_0 = 0x7f070617;
    public static final int torviria_search_view_stroke_width_rom13_0 = 0x7f070618;
    /**
     * torviria_sheet_corner_radius_leve0 to leve3 take 0x619 to 0x61c; as single digits they sort
     * in numeric order.
     */
    public static final int torviria_sheet_corner_radius_leve0_rom13_5 = 0x7f070619;
    public static final int torviria_sheet_corner_radius_leve1_rom13_5 = 0x7f07061a;
    public static final int torviria_sheet_corner_radius_leve2_rom13_5 = 0x7f07061b;
    public static final int torviria_sheet_corner_radius_leve3_rom13_5 = 0x7f07061c;
    /**
     * sideslip_editormode_check_margin (0x61d) and check_range (0x61e) precede leftpadding
     * (0x61f), rightpadding (0x620) and toppadding (0x621), by 'c' < 'l' < 'r' < 't'.
     */
    public static final int torviria_sideslip_editormode_check_margin_rom14_0 = 0x7f07061d;
    public static final int torviria_sideslip_editormode_check_range_rom14_0 = 0x7f07061e;
    public static final int torviria_sideslip_editormode_leftpadding_rom13_5 = 0x7f07061f;
    public static final int torviria_sideslip_editormode_rightpadding_rom13_5 = 0x7f070620;
    public static final int torviria_sideslip_editormode_toppadding_rom13_5 = 0x7f070621;
    /**
     * The snackbar_ names fill 0x622 to 0x626: action_text_color_alpha, background_corner,
     * bottom_distance, padding_vertical_2lines, padding_vertical_rom13_5. The 2lines name comes
     * first because '2' (0x32) precedes 'r'.
     */
    public static final int torviria_snackbar_action_text_color_alpha_rom13_5 = 0x7f070622;
    public static final int torviria_snackbar_background_corner_rom13_5 = 0x7f070623;
    public static final int torviria_snackbar_bottom_distance_rom13_5 = 0x7f070624;
    public static final int torviria_snackbar_padding_vertical_2lines_rom13_5 = 0x7f070625;
    public static final int torviria_snackbar_padding_vertical_rom13_5 = 0x7f070626;
    /**
     * torviria_spinner_ fills 0x627 to 0x63d. Each rom13_0 name precedes its rom15_0 form, as
     * divider_height shows at 0x627 and 0x628.
     */
    public static final int torviria_spinner_divider_height_rom13_0 = 0x7f070627;
    public static final int torviria_spinner_divider_height_rom15_0 = 0x7f070628;
    public static final int torviria_spinner_divider_margin_start_rom13_0 = 0x7f070629;
    public static final int torviria_spinner_divider_margin_start_rom15_0 = 0x7f07062a;
    public static final int torviria_spinner_divider_margin_top_rom13_0 = 0x7f07062b;
    public static final int torviria_spinner_divider_margin_top_rom15_0 = 0x7f07062c;
    /**
     * drawable_padding (0x62d) follows the divider_ names because after 'd', 'i' < 'r'.
     */
    public static final int torviria_spinner_drawable_padding_rom13_0 = 0x7f07062d;
    public static final int torviria_spinner_menu_item_padding_top_bottom_rom13_0 = 0x7f07062e;
    public static final int torviria_spinner_menu_item_padding_top_bottom_rom15_0 = 0x7f07062f;
    public static final int torviria_spinner_menu_list_radius_rom13_0 = 0x7f070630;
    /**
     * normal_divider_height_rom15_0 (0x631), one_item_padding (0x632), pad_normal_divider_height
     * (0x633) and the popup_ names (0x634 onward) follow 'n' < 'o' < 'pa' < 'po'.
     */
    public static final int torviria_spinner_normal_divider_height_rom15_0 = 0x7f070631;
    public static final int torviria_spinner_one_item_padding_rom13_0 = 0x7f070632;
    public static final int torviria_spinner_pad_normal_divider_height_rom15_0 = 0x7f070633;
    public static final int torviria_spinner_popup_elevation_rom13_0 = 0x7f070634;
    /**
     * popup_item_margin_end, margin_start, minHeight, minWidth and text_size take 0x635 to 0x639.
     * margin precedes minHeight because 'a' is below 'i'.
     */
    public static final int torviria_spinner_popup_item_margin_end_rom13_0 = 0x7f070635;
    public static final int torviria_spinner_popup_item_margin_start_rom13_0 = 0x7f070636;
    public static final int torviria_spinner_popup_item_minHeight_rom13_0 = 0x7f070637;
    public static final int torviria_spinner_popup_item_minWidth_rom13_0 = 0x7f070638;
    public static final int torviria_spinner_popup_item_text_size_rom13_0 = 0x7f070639;
    /**
     * popup_margin_top (0x63a) follows the popup_item_ names since 'm' is above 'i'.
     * popup_maxwidth then follows at 0x63b.
     */
    public static final int torviria_spinner_popup_margin_top_rom13_0 = 0x7f07063a;
    public static final int torviria_spinner_popup_maxwidth_rom13_0 = 0x7f07063b;
    /**
     * tick_height (0x63c) and tick_width (0x63d) close the spinner names, with 'h' before 'w'.
     */
    public static final int torviria_spinner_tick_height_rom13_0 = 0x7f07063c;
    public static final int torviria_spinner_tick_width_rom13_0 = 0x7f07063d;
    /**
     * torviria_timepicker_ fills 0x63e to 0x648. The boolbuttondatedialog_lunartext_ names height,
     * marginbottom, marginend, marginstart, margintop and size take the first six.
     */
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_height = 0x7f07063e;
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_marginbottom = 0x7f07063f;
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_marginend = 0x7f070640;
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_marginstart = 0x7f070641;
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_margintop = 0x7f070642;
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_size = 0x7f070643;
    /**
     * button_panel_bottom_margin, top_margin and top_stub take 0x644 to 0x646, since 'm' precedes
     * 's' after 'top_'.
     */
    public static final int torviria_timepicker_button_panel_bottom_margin = 0x7f070644;
    public static final int torviria_timepicker_button_panel_top_margin = 0x7f070645;
    public static final int torviria_timepicker_button_panel_top_stub = 0x7f070646;
    public static final int torviria_timepicker_dialog_marginend = 0x7f070647;
    public static final int torviria_timepicker_title_bottom_margin = 0x7f070648;
    /**
     * torviria_vblur_linearlayout_divider_height for rom13_0 and rom15_0 holds 0x649 and 0x64a,
     * since '3' precedes '5'.
     */
    public static final int torviria_vblur_linearlayout_divider_height_rom13_0 = 0x7f070649;
    public static final int torviria_vblur_linearlayout_divider_height_rom15_0 = 0x7f07064a;
    /**
     * vclickdrawable_radius (0x64b) follows vblur_ ('b' < 'c') and precedes vcomponents_ ('l' <
     * 'o').
     */
    public static final int torviria_vclickdrawable_radius = 0x7f07064b;
    /**
     * The vcomponents_vmoveboolbutton_ names run from 0x64c to 0x654: bg_height, bg_off_height,
     * bg_off_line_width, bg_width, padding_left, padding_top, ring_line_width, ring_off_r,
     * ring_on_r.
     */
    public static final int torviria_vcomponents_vmoveboolbutton_bg_height_rom15_0 = 0x7f07064c;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_off_height_rom15_0 = 0x7f07064d;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_off_line_width_rom15_0 = 0x7f07064e;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_width_rom15_0 = 0x7f07064f;
    public static final int torviria_vcomponents_vmoveboolbutton_padding_left_rom15_0 = 0x7f070650;
    public static final int torviria_vcomponents_vmoveboolbutton_padding_top_rom15_0 = 0x7f070651;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_line_width_rom15_0 = 0x7f070652;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_off_r_rom15_0 = 0x7f070653;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_on_r_rom15_0 = 0x7f070654;
    /**
     * vcomponents_vprogressbar_horizontal_height (0x655) follows the vmoveboolbutton names because
     * 'm' < 'p'.
     */
    public static final int torviria_vcomponents_vprogressbar_horizontal_height = 0x7f070655;
    /**
     * vedittext_bg_stroke_bottomline_height_5dp_paddingbottom (0x656) precedes _5dp_rom13_5
     * (0x657), which precedes _height_rom13_5 (0x658). 'p' is below 'r', and '5' is below 'r'.
     */
    public static final int torviria_vedittext_bg_stroke_bottomline_height_5dp_paddingbottom_rom13_5 = 0x7f070656;
    public static final int torviria_vedittext_bg_stroke_bottomline_height_5dp_rom13_5 = 0x7f070657;
    public static final int torviria_vedittext_bg_stroke_bottomline_height_rom13_5 = 0x7f070658;
    public static final int torviria_vedittext_bg_stroke_bottomline_height_rom15_0 = 0x7f070659;
    public static final int torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5 = 0x7f07065a;
    /**
     * round_height_0dp_rom13_5 (0x65b) precedes round_height_rom13_5 (0x65c) because '0' is below
     * 'r'.
     */
    public static final int torviria_vedittext_bg_stroke_round_height_0dp_rom13_5 = 0x7f07065b;
    public static final int torviria_vedittext_bg_stroke_round_height_rom13_5 = 0x7f07065c;
    public static final int torviria_vedittext_bg_stroke_round_height_rom15_0 = 0x7f07065d;
    /**
     * The bg_tablet_ names (0x65e, 0x65f) follow the bg_stroke_ names because 's' < 't'.
     */
    public static final int torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom13_5 = 0x7f07065e;
    public static final int torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom15_0 = 0x7f07065f;
    /**
     * corner_radius_0dp (0x660) precedes leve0 to leve3 (0x661 to 0x664), a digit ranking below
     * any letter.
     */
    public static final int torviria_vedittext_corner_radius_0dp_rom13_5 = 0x7f070660;
    public static final int torviria_vedittext_corner_radius_leve0_rom13_5 = 0x7f070661;
    public static final int torviria_vedittext_corner_radius_leve1_rom13_5 = 0x7f070662;
    public static final int torviria_vedittext_corner_radius_leve2_rom13_5 = 0x7f070663;
    public static final int torviria_vedittext_corner_radius_leve3_rom13_5 = 0x7f070664;
    public static final int torviria_vedittext_minheight_rom13_5 = 0x7f070665;
    public static final int torviria_vedittext_paddingstartend_noline_rom13_5 = 0x7f070666;
    public static final int torviria_vedittext_paddingtopbottom_line_rom13_5 = 0x7f070667;
    public static final int torviria_vedittext_tablet_bg_stroke_bottomline_height_rom13_5 = 0x7f070668;
    public static final int torviria_vedittext_tablet_bg_stroke_bottomline_height_rom15_0 = 0x7f070669;
    public static final int torviria_vedittext_tablet_text_size_rom13_5 = 0x7f07066a;
    public static final int torviria_vedittext_tablet_text_size_rom15_0 = 0x7f07066b;
    public static final int torviria_vedittext_text_size_rom13_5 = 0x7f07066c;
    public static final int torviria_vedittext_text_size_rom15_0 = 0x7f07066d;
    public static final int torviria_vlinearmenu_background_stroke_width_rom13_5 = 0x7f07066e;
    public static final int torviria_vlinearmenu_background_stroke_width_rom15_0 = 0x7f07066f;
    public static final int torviria_vlinearmenu_corner_radius_imersive_rom13_5 = 0x7f070670;
    public static final int torviria_vlinearmenu_corner_radius_leve0_rom13_5 = 0x7f070671;
    public static final int torviria_vlinearmenu_corner_radius_leve1_rom13_5 = 0x7f070672;
    public static final int torviria_vlinearmenu_corner_radius_leve2_rom13_5 = 0x7f070673;
    public static final int torviria_vlinearmenu_corner_radius_leve3_rom13_5 = 0x7f070674;
    public static final int torviria_vlinearmenu_default_adaptersystembar_height_rom13_5 = 0x7f070675;
    public static final int torviria_vlinearmenu_default_dropdown_offsethor_24dpicon_rom13_5 = 0x7f070676;
    public static final int torviria_vlinearmenu_default_dropdown_offsetver_24dpicon_rom13_5 = 0x7f070677;
    public static final int torviria_vlinearmenu_elevation_rom13_5 = 0x7f070678;
    public static final int torviria_vlinearmenu_height_immesive_landstyle_rom13_5 = 0x7f070679;
    public static final int torviria_vlinearmenu_height_immesive_rom13_5 = 0x7f07067a;
    public static final int torviria_vlinearmenu_height_rom13_5 = 0x7f07067b;
    public static final int torviria_vlinearmenu_item_dim_layer_width_rom13_5 = 0x7f07067c;
    public static final int torviria_vlinearmenu_item_end_padding_end_rom13_5 = 0x7f07067d;
    public static final int torviria_vlinearmenu_item_first_padding_start_rom13_5 = 0x7f07067e;
    public static final int torviria_vlinearmenu_item_height_immersive_rom13_5 = 0x7f07067f;
    public static final int torviria_vlinearmenu_item_height_rom13_5 = 0x7f070680;
    public static final int torviria_vlinearmenu_item_height_save_clip_rom13_5 = 0x7f070681;
    public static final int torviria_vlinearmenu_item_icon_size_immersive_rom13_5 = 0x7f070682;
    public static final int torviria_vlinearmenu_item_icon_size_rom13_5 = 0x7f070683;
    public static final int torviria_vlinearmenu_item_paddingstartend_rom13_5 = 0x7f070684;
    public static final int torviria_vlinearmenu_item_right_type_button_minsize_rom13_5 = 0x7f070685;
    public static final int torviria_vlinearmenu_item_right_type_title_right_padding_rom13_5 = 0x7f070686;
    public static final int torviria_vlinearmenu_item_space_rom13_5 = 0x7f070687;
    public static final int torviria_vlinearmenu_item_text_size_rom13_5 = 0x7f070688;
    public static final int torviria_vlinearmenu_item_title_top_margin_float_rom13_5 = 0x7f070689;
    public static final int torviria_vlinearmenu_item_title_top_margin_immersive_rom13_5 = 0x7f07068a;
    public static final int torviria_vlinearmenu_item_top_margin_float_rom13_5 = 0x7f07068b;
    public static final int torviria_vlinearmenu_item_top_margin_immersive_rom13_5 = 0x7f07068c;
    public static final int torviria_vlinearmenu_margin_bottom_rom13_5 = 0x7f07068d;
    public static final int torviria_vlinearmenu_menuitem_minwidth_rom13_5 = 0x7f07068e;
    public static final int torviria_vlinearmenu_padtablet_item_icon_size_rom12_0 = 0x7f07068f;
    public static final int torviria_vlinearmenu_pop_horizontalOffset_rom13_5 = 0x7f070690;
    public static final int torviria_vlinearmenu_pop_item_icon_size_rom13_5 = 0x7f070691;
    public static final int torviria_vlinearmenu_pop_item_maxWidth_rom13_5 = 0x7f070692;
    public static final int torviria_vlinearmenu_pop_item_minWidth_rom13_5 = 0x7f070693;
    public static final int torviria_vlinearmenu_pop_verticalOffset_rom13_5 = 0x7f070694;
    public static final int torviria_vlinearmenu_stroke_corner_fillet_rom13_5 = 0x7f070695;
    public static final int torviria_vlinearmenu_stroke_corner_radius_rom13_5 = 0x7f070696;
    public static final int torviria_vlinearmenu_tabletpad_background_stroke_width_rom13_5 = 0x7f070697;
    public static final int torviria_vlinearmenu_tabletpad_background_stroke_width_rom15_0 = 0x7f070698;
    public static final int torviria_vlinearmenu_tabletpad_height_immesive_rom13_5 = 0x7f070699;
    public static final int torviria_vlinearmenu_tabletpad_height_rom13_5 = 0x7f07069a;
    public static final int originui_vlinearmenu_tabletpad_maxwidth_1_4_rom13_5 = 0x7f07069b;
    public static final int originui_vlinearmenu_tabletpad_maxwidth_5_6_rom13_5 = 0x7f07069c;
    public static final int torviria_vlinearmenu_tabletpad_maxwidth_7_rom13_5 = 0x7f07069d;
    public static final int torviria_vlinearmenu_tabletpad_menuitem_minwidth_rom13_5 = 0x7f07069e;
    public static final int torviria_vlinearmenu_tabletpad_width_immesive_rom13_5 = 0x7f07069f;
    public static final int torviria_vlinearmenu_width_immesive_rom13_5 = 0x7f0706a0;
    public static final int torviria_vlinearmenu_width_rom13_5 = 0x7f0706a1;
    public static final int torviria_vlistitem_badge_size_rom13_5 = 0x7f0706a2;
    public static final int torviria_vlistitem_card_margin_start_end_rom15_0 = 0x7f0706a3;
    public static final int torviria_vlistitem_card_style_bleed = 0x7f0706a4;
    public static final int torviria_vlistitem_card_style_corner = 0x7f0706a5;
    public static final int torviria_vlistitem_content_muliline_padding_rom13_5 = 0x7f0706a6;
    public static final int torviria_vlistitem_content_multiline_min_height_rom13_5 = 0x7f0706a7;
    public static final int torviria_vlistitem_content_multiline_pad_min_height_rom13_5 = 0x7f0706a8;
    public static final int torviria_vlistitem_content_singleline_min_height_rom13_5 = 0x7f0706a9;
    public static final int torviria_vlistitem_content_singleline_pad_min_height_rom13_5 = 0x7f0706aa;
    public static final int torviria_vlistitem_content_singleline_pad_padding_rom13_5 = 0x7f0706ab;
    public static final int torviria_vlistitem_content_singleline_padding_rom13_5 = 0x7f0706ac;

    public static final int torviria_vlistitem_content_singleline_with_icon_min_height_rom13_5 = 0x7f0706ad;
    public static final int torviria_vlistitem_divider_line_height_pad_rom15_0 = 0x7f0706ae;
    public static final int torviria_vlistitem_divider_line_height_rom13_5 = 0x7f0706af;
    public static final int torviria_vlistitem_divider_line_stroke_rom13_5 = 0x7f0706b0;
    public static final int torviria_vlistitem_heading_arrow_blue_padding_top = 0x7f0706b1;
    public static final int torviria_vlistitem_heading_arrow_padding_top = 0x7f0706b2;
    public static final int torviria_vlistitem_heading_arrow_size_rom13_5 = 0x7f0706b3;
    public static final int torviria_vlistitem_heading_load_padding_top = 0x7f0706b4;
    public static final int torviria_vlistitem_heading_loading_size_rom13_5 = 0x7f0706b5;
    public static final int torviria_vlistitem_heading_min_height_pad_rom13_5 = 0x7f0706b6;
    public static final int torviria_vlistitem_heading_min_height_padding_bottom_rom13_5 = 0x7f0706b7;
    public static final int torviria_vlistitem_heading_min_height_padding_top_rom13_5 = 0x7f0706b8;
    public static final int torviria_vlistitem_heading_min_height_rom13_5 = 0x7f0706b9;
    public static final int torviria_vlistitem_heading_summary_max_width_rom13_5 = 0x7f0706ba;
    public static final int torviria_vlistitem_heading_title_padding_top = 0x7f0706bb;
    public static final int torviria_vlistitem_icon_title_margin_rom13_5 = 0x7f0706bc;
    public static final int torviria_vlistitem_margin_start_end_pad_rom13_5 = 0x7f0706bd;
    public static final int torviria_vlistitem_margin_start_end_rom13_5 = 0x7f0706be;
    public static final int torviria_vlistitem_middle_margin_pad_rom13_5 = 0x7f0706bf;
    public static final int torviria_vlistitem_middle_margin_rom13_5 = 0x7f0706c0;
    public static final int torviria_vlistitem_summary_margin_end_rom13_5 = 0x7f0706c1;
    public static final int torviria_vlistitem_switch_adjust_rom13_5 = 0x7f0706c2;
    public static final int torviria_vlistitem_title_badge_margin_rom13_5 = 0x7f0706c3;
    public static final int torviria_vlistitem_title_subtitle_font_padding_rom13_5 = 0x7f0706c4;
    public static final int torviria_vlistpopupwindow_corner_radius_leve0_rom13_5 = 0x7f0706c5;
    public static final int torviria_vlistpopupwindow_corner_radius_leve1_rom13_5 = 0x7f0706c6;
    public static final int torviria_vlistpopupwindow_corner_radius_leve2_rom13_5 = 0x7f0706c7;
    public static final int torviria_vlistpopupwindow_corner_radius_leve3_rom13_5 = 0x7f0706c8;
    public static final int torviria_vlistpopupwindow_default_dropdown_offsethor_vlinearmenuview_rom13_5 = 0x7f0706c9;
    public static final int torviria_vlistpopupwindow_default_dropdown_offsethor_vtoolbar_rom13_5 = 0x7f0706ca;
    public static final int torviria_vlistpopupwindow_default_dropdown_offsetver_vlinearmenuview_rom13_5 = 0x7f0706cb;
    public static final int torviria_vlistpopupwindow_default_dropdown_offsetver_vtoolbar_rom13_5 = 0x7f0706cc;
    public static final int torviria_vlistpopupwindow_elevation_rom13_5 = 0x7f0706cd;
    public static final int torviria_vlistpopupwindow_item_divider_margin_end_rom13_5 = 0x7f0706ce;
    public static final int torviria_vlistpopupwindow_item_divider_margin_end_rom15_0 = 0x7f0706cf;
    public static final int torviria_vlistpopupwindow_item_divider_margin_start_rom13_5 = 0x7f0706d0;
    public static final int torviria_vlistpopupwindow_item_divider_margin_start_rom15_0 = 0x7f0706d1;
    public static final int torviria_vlistpopupwindow_item_left_icon_size_marginend_rom13_5 = 0x7f0706d2;
    public static final int torviria_vlistpopupwindow_item_left_icon_size_rom13_5 = 0x7f0706d3;
    public static final int torviria_vlistpopupwindow_item_margin_end_rom13_5 = 0x7f0706d4;
    public static final int torviria_vlistpopupwindow_item_margin_end_showdot_rom13_5 = 0x7f0706d5;
    public static final int torviria_vlistpopupwindow_item_margin_start_rom13_5 = 0x7f0706d6;
    public static final int torviria_vlistpopupwindow_item_maxWidth_rom13_5 = 0x7f0706d7;
    public static final int torviria_vlistpopupwindow_item_minHeight_landstyle_rom13_5 = 0x7f0706d8;
    public static final int torviria_vlistpopupwindow_item_minHeight_rom13_5 = 0x7f0706d9;
    public static final int torviria_vlistpopupwindow_item_minWidth_rom13_5 = 0x7f0706da;
    public static final int torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom13_5 = 0x7f0706db;
    public static final int torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom15_0 = 0x7f0706dc;
    public static final int torviria_vlistpopupwindow_item_right_icon_size_rom13_5 = 0x7f0706dd;
    public static final int torviria_vlistpopupwindow_item_right_selected_icon_size_rom13_5 = 0x7f0706de;
    public static final int torviria_vlistpopupwindow_item_text_size_rom13_5 = 0x7f0706df;
    public static final int torviria_vlistpopupwindow_item_title_marginbottom_rom13_5 = 0x7f0706e0;
    public static final int torviria_vlistpopupwindow_itemdivider_height_rom13_5 = 0x7f0706e1;
    public static final int torviria_vlistpopupwindow_itemdivider_height_rom15_0 = 0x7f0706e2;
    public static final int torviria_vlistpopupwindow_itemdivider_margintopbottom_landstyle_rom13_5 = 0x7f0706e3;
    public static final int torviria_vlistpopupwindow_itemdivider_margintopbottom_rom13_5 = 0x7f0706e4;
    public static final int torviria_vlistpopupwindow_itemdivider_margintopbottom_rom15_0 = 0x7f0706e5;
    public static final int torviria_vlistpopupwindow_maxheight_rom13_5 = 0x7f0706e6;
    public static final int torviria_vlistpopupwindow_maxshowitemcount_rom13_5 = 0x7f0706e7;
    public static final int torviria_vlistpopupwindow_middle_item_padding_top_bottom_rom13_5 = 0x7f0706e8;
    public static final int torviria_vlistpopupwindow_normal_itemdivider_height_rom15_0 = 0x7f0706e9;
    public static final int torviria_vlistpopupwindow_one_item_padding_rom13_5 = 0x7f0706ea;
    public static final int torviria_vlistpopupwindow_one_item_padding_rom15_0 = 0x7f0706eb;
    public static final int torviria_vlistpopupwindow_pad_normal_itemdivider_height_rom15_0 = 0x7f0706ec;
    public static final int torviria_vlistpopupwindow_reddot_marginend_vtoolbar_rom13_5 = 0x7f0706ed;
    public static final int torviria_vlistpopupwindow_tabletpad_item_minWidth_rom13_5 = 0x7f0706ee;
    public static final int torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5 = 0x7f0706ef;
    public static final int torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5 = 0x7f0706f0;
    public static final int torviria_vlistpopupwindow_tabletpad_topbottom_item_padding_top_bottom_rom13_5 = 0x7f0706f1;
    public static final int torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom13_5 = 0x7f0706f2;
    public static final int torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0 = 0x7f0706f3;
    public static final int torviria_vsmartrefresh_center_text_size = 0x7f0706f4;
    public static final int torviria_vsmartrefresh_height = 0x7f0706f5;
    public static final int torviria_vsmartrefresh_margint = 0x7f0706f6;
    public static final int torviria_vsmartrefresh_progress_end = 0x7f0706f7;
    public static final int torviria_vsmartrefresh_progress_height = 0x7f0706f8;
    public static final int torviria_vsmartrefresh_progress_offset = 0x7f0706f9;
    public static final int torviria_vsmartrefresh_progress_padding = 0x7f0706fa;
    public static final int torviria_vtablayout_4_content_padding_landscape = 0x7f0706fb;
    public static final int torviria_vtablayout_4_subtitle_content_padding_end = 0x7f0706fc;
    public static final int torviria_vtablayout_4_subtitle_content_padding_start = 0x7f0706fd;
    public static final int torviria_vtablayout_4_subtitle_tab_padding = 0x7f0706fe;
    public static final int torviria_vtablayout_4_subtitle_tab_scrollable_padding = 0x7f0706ff;
    public static final int torviria_vtablayout_4_tab_padding_landscape = 0x7f070700;
    public static final int torviria_vtablayout_4_title_content_padding_end = 0x7f070701;
    public static final int torviria_vtablayout_4_title_content_padding_start = 0x7f070702;
    public static final int torviria_vtablayout_4_title_tab_padding_end = 0x7f070703;
    public static final int torviria_vtablayout_4_title_tab_padding_start = 0x7f070704;
    public static final int torviria_vtablayout_button_item_middle_corner_size = 0x7f070705;
    public static final int torviria_vtablayout_button_item_min_height = 0x7f070706;
    public static final int torviria_vtablayout_button_item_min_width = 0x7f070707;
    public static final int torviria_vtablayout_button_item_normal_text_size = 0x7f070708;
    public static final int torviria_vtablayout_button_item_pad_min_width = 0x7f070709;
    public static final int torviria_vtablayout_button_item_padding_start_end = 0x7f07070a;
    public static final int torviria_vtablayout_button_item_start_end_corner_size = 0x7f07070b;
    public static final int torviria_vtablayout_divider_drawable_padding_rom13_5 = 0x7f07070c;
    public static final int torviria_vtablayout_divider_height_pad_rom15_0 = 0x7f07070d;
    public static final int torviria_vtablayout_divider_height_rom13_5 = 0x7f07070e;
    public static final int torviria_vtablayout_first_icon_height = 0x7f07070f;
    public static final int torviria_vtablayout_first_icon_padding_end = 0x7f070710;
    public static final int torviria_vtablayout_first_icon_padding_end_landscape = 0x7f070711;
    public static final int torviria_vtablayout_first_icon_width = 0x7f070712;
    public static final int torviria_vtablayout_icon_padding = 0x7f070713;
    public static final int torviria_vtablayout_icon_padding_start_end_landscape = 0x7f070714;
    public static final int torviria_vtablayout_item_indicator_height_rom13_0 = 0x7f070715;
    public static final int torviria_vtablayout_item_indicator_height_rom14_0 = 0x7f070716;
    public static final int torviria_vtablayout_item_indicator_offset = 0x7f070717;
    public static final int torviria_vtablayout_item_normal_text_size = 0x7f070718;
    public static final int torviria_vtablayout_item_select_text_size = 0x7f070719;
    public static final int torviria_vtablayout_item_title_normal_text_size = 0x7f07071a;
    public static final int torviria_vtablayout_item_title_normal_text_size_rom14_0 = 0x7f07071b;
    public static final int torviria_vtablayout_item_title_select_text_size = 0x7f07071c;
    public static final int torviria_vtablayout_item_title_select_text_size_rom14_0 = 0x7f07071d;
    public static final int torviria_vtablayout_mask_view_height = 0x7f07071e;
    public static final int torviria_vtablayout_mask_view_width = 0x7f07071f;
    public static final int torviria_vtablayout_padding_end_two_icon = 0x7f070720;
    public static final int torviria_vtablayout_padding_no_icon = 0x7f070721;
    public static final int torviria_vtablayout_padding_one_icon = 0x7f070722;
    public static final int torviria_vtablayout_second_icon_height = 0x7f070723;
    public static final int torviria_vtablayout_second_icon_width = 0x7f070724;
    public static final int torviria_vtablayout_tab_scrollable_min_width = 0x7f070725;
    public static final int torviria_vtipspopupwindow_arrow_height_fos14 = 0x7f070726;
    public static final int torviria_vtipspopupwindow_arrow_height_rom13_5 = 0x7f070727;
    public static final int torviria_vtipspopupwindow_arrow_width_fos14 = 0x7f070728;
    public static final int torviria_vtipspopupwindow_arrow_width_rom13_5 = 0x7f070729;
    public static final int torviria_vtipspopupwindow_elevation_rom14_0 = 0x7f07072a;
    public static final int torviria_vtipspopupwindow_image_height_rom14_0 = 0x7f07072b;
    public static final int torviria_vtipspopupwindow_image_width_rom14_0 = 0x7f07072c;
    public static final int torviria_vtipspopupwindow_text_size_rom13_5 = 0x7f07072d;
    public static final int torviria_vtoolbar_button_text_size_rom13_5 = 0x7f07072e;
    public static final int torviria_vtoolbar_content_inset_start_with_navigation_rom13_5 = 0x7f07072f;
    public static final int torviria_vtoolbar_default_height_level_first_rom11_0 = 0x7f070730;
    public static final int torviria_vtoolbar_default_height_level_second_rom11_0 = 0x7f070731;
    public static final int torviria_vtoolbar_default_height_rom12 = 0x7f070732;
    public static final int torviria_vtoolbar_default_height_rom13_5 = 0x7f070733;
    public static final int torviria_vtoolbar_default_height_rom4_5 = 0x7f070734;
    public static final int torviria_vtoolbar_default_height_rom9 = 0x7f070735;
    public static final int torviria_vtoolbar_default_height_type_56dp_rom14 = 0x7f070736;
    public static final int torviria_vtoolbar_default_height_type_60dp_rom14 = 0x7f070737;
    public static final int torviria_vtoolbar_edit_center_margin_topbottom_rom13_5 = 0x7f070738;
    public static final int torviria_vtoolbar_edit_end_padding_rom13_5 = 0x7f070739;
    public static final int torviria_vtoolbar_edit_start_padding_rom13_5 = 0x7f07073a;
    public static final int torviria_vtoolbar_editbtn_delta_veroffset_rom13_5 = 0x7f07073b;
    public static final int torviria_vtoolbar_editmode_rightbutton_loadingdrawable_widthheight_rom14_0 = 0x7f07073c;
    public static final int torviria_vtoolbar_editmode_title_text_size_rom13_5 = 0x7f07073d;
    public static final int torviria_vtoolbar_editmode_title_text_size_rom15_0 = 0x7f07073e;
    public static final int torviria_vtoolbar_edittitle_delta_veroffset_rom13_5 = 0x7f07073f;
    public static final int torviria_vtoolbar_first_title_and_subtitle_offset_rom13_5 = 0x7f070740;
    public static final int torviria_vtoolbar_first_title_and_subtitle_offset_rom14_0 = 0x7f070741;
    public static final int torviria_vtoolbar_first_title_text_size_rom13_5 = 0x7f070742;
    public static final int torviria_vtoolbar_first_title_text_size_rom14_0 = 0x7f070743;
    public static final int torviria_vtoolbar_first_title_text_size_rom15_0 = 0x7f070744;
    public static final int torviria_vtoolbar_horizontal_divider_height_rom13_5 = 0x7f070745;
    public static final int torviria_vtoolbar_horizontal_divider_height_rom15_0 = 0x7f070746;
    public static final int torviria_vtoolbar_horizontal_line_height_rom13_5 = 0x7f070747;
    public static final int torviria_vtoolbar_internaltoolbar_marginend_base_landstyle_rom13_5 = 0x7f070748;
    public static final int torviria_vtoolbar_internaltoolbar_marginend_base_rom13_5 = 0x7f070749;
    public static final int torviria_vtoolbar_internaltoolbar_marginstart_base_rom13_5 = 0x7f07074a;
    public static final int torviria_vtoolbar_landstyle_margin_between_title_and_subtitle_rom13_5 = 0x7f07074b;
    public static final int torviria_vtoolbar_landstyle_menu_item_margin_parent_rom13_5 = 0x7f07074c;
    public static final int torviria_vtoolbar_landstyle_menu_item_margin_rom13_5 = 0x7f07074d;
    public static final int torviria_vtoolbar_landstyle_second_subtitle_textSize_rom13_5 = 0x7f07074e;
    public static final int torviria_vtoolbar_landstyle_second_title_textSize_rom13_5 = 0x7f07074f;
    public static final int torviria_vtoolbar_landstyle_second_title_textSize_rom14_0 = 0x7f070750;
    public static final int torviria_vtoolbar_landstyle_second_title_textSize_with_subtitle_rom14_0 = 0x7f070751;
    public static final int torviria_vtoolbar_landstyle_vtoolbar_height_rom13_5 = 0x7f070752;
    public static final int torviria_vtoolbar_log_marginend_rom13_5 = 0x7f070753;
    public static final int torviria_vtoolbar_logo_widthheight_rom13_5 = 0x7f070754;
    public static final int torviria_vtoolbar_margin_between_navigation_and_title_landstyle_rom13_5 = 0x7f070755;
    public static final int torviria_vtoolbar_margin_between_navigation_and_title_rom13_5 = 0x7f070756;
    public static final int torviria_vtoolbar_menu_item_height_rom13_5 = 0x7f070757;
    public static final int torviria_vtoolbar_menu_item_iconsize_landstyle_rom13_5 = 0x7f070758;
    public static final int torviria_vtoolbar_menu_item_iconsize_rom13_5 = 0x7f070759;
    public static final int torviria_vtoolbar_menu_item_margin_parent_rom13_5 = 0x7f07075a;
    public static final int torviria_vtoolbar_menu_item_margin_rom13_5 = 0x7f07075b;
    public static final int torviria_vtoolbar_menu_item_max_width_rom13_5 = 0x7f07075c;
    public static final int torviria_vtoolbar_menu_item_text_padding_start_end_rom13_5 = 0x7f07075d;
    public static final int torviria_vtoolbar_menu_item_text_padding_top_bottom_rom13_5 = 0x7f07075e;
    public static final int torviria_vtoolbar_menu_item_width_rom13_5 = 0x7f07075f;
    public static final int torviria_vtoolbar_menu_text_linespacingextra_rom13_5 = 0x7f070760;
    public static final int torviria_vtoolbar_menu_text_size_rom13_5 = 0x7f070761;
    public static final int torviria_vtoolbar_menu_uimode_bg_padding_bottom_rom14_0 = 0x7f070762;
    public static final int torviria_vtoolbar_menu_uimode_bg_padding_startend_rom14_0 = 0x7f070763;
    public static final int torviria_vtoolbar_menu_uimode_bg_padding_top_rom14_0 = 0x7f070764;
    public static final int torviria_vtoolbar_menu_view_vertical_offset_rom13_5 = 0x7f070765;
    public static final int torviria_vtoolbar_navigation_menuview_button_maxheight_rom13_5 = 0x7f070766;
    public static final int torviria_vtoolbar_navigationview_minheight_landstyle_rom13_5 = 0x7f070767;
    public static final int torviria_vtoolbar_navigationview_minheight_rom13_5 = 0x7f070768;
    public static final int torviria_vtoolbar_navigationview_minwidth_landstyle_rom13_5 = 0x7f070769;
    public static final int torviria_vtoolbar_navigationview_minwidth_rom13_5 = 0x7f07076a;
    public static final int torviria_vtoolbar_padding_end_rom13_5 = 0x7f07076b;
    public static final int torviria_vtoolbar_padding_start_rom13_5 = 0x7f07076c;
    public static final int torviria_vtoolbar_padtablet_default_height_rom14_0 = 0x7f07076d;
    public static final int torviria_vtoolbar_padtablet_editbtn_delta_veroffset_rom13_5 = 0x7f07076e;
    public static final int torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_rom14_0 = 0x7f07076f;
    public static final int torviria_vtoolbar_padtablet_first_title_text_size_rom13_5 = 0x7f070770;
    public static final int torviria_vtoolbar_padtablet_first_title_text_size_rom14_0 = 0x7f070771;
    public static final int torviria_vtoolbar_padtablet_first_title_text_size_rom15_0 = 0x7f070772;
    public static final int torviria_vtoolbar_padtablet_horizontal_divider_height_rom13_5 = 0x7f070773;
    public static final int torviria_vtoolbar_padtablet_horizontal_divider_height_rom15_0 = 0x7f070774;
    public static final int torviria_vtoolbar_padtablet_logo_widthheight_rom13_5 = 0x7f070775;
    public static final int torviria_vtoolbar_padtablet_menu_item_margin_parent_rom13_5 = 0x7f070776;
    public static final int torviria_vtoolbar_padtablet_menu_item_margin_rom13_5 = 0x7f070777;
    public static final int torviria_vtoolbar_padtablet_padding_end_rom13_5 = 0x7f070778;
    public static final int torviria_vtoolbar_padtablet_padding_start_rom13_5 = 0x7f070779;
    public static final int torviria_vtoolbar_padtablet_second_title_text_size_rom13_5 = 0x7f07077a;
    public static final int torviria_vtoolbar_padtablet_second_title_text_size_rom14_0 = 0x7f07077b;
    public static final int torviria_vtoolbar_padtablet_second_title_text_size_with_subtitle_rom14_0 = 0x7f07077c;
    public static final int torviria_vtoolbar_second_title_and_subtitle_offset_rom13_5 = 0x7f07077d;
    public static final int torviria_vtoolbar_second_title_text_size_rom13_5 = 0x7f07077e;
    public static final int torviria_vtoolbar_second_title_text_size_rom14_0 = 0x7f07077f;
    public static final int torviria_vtoolbar_second_title_text_size_with_subtitle_rom14_0 = 0x7f070780;
    public static final int torviria_vtoolbar_subtitle_text_size_rom13_5 = 0x7f070781;
    public static final int torviria_vtoolbar_titieview_delta_veroffset_rom13_5 = 0x7f070782;
    public static final int torviria_vtoolbar_titieview_first_delta_veroffset_rom13_5 = 0x7f070783;
    public static final int torviria_vtoolbar_title_view_vertical_offset_rom13_5 = 0x7f070784;
    public static final int torviria_vtoolbar_titleview_nonavigation_inset_start_landstyle_rom13_5 = 0x7f070785;
}
