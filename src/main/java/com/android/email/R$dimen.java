package com.android.email;

/**
 * Integer IDs for this app's dimension resources, one constant per entry. Each value uses the
 * Android resource ID layout 0xPPTTEEEE: package byte 0x7f for the app itself, type byte 0x07
 * shared by every entry here, and a 16-bit entry index. Here the index runs from 0x0000 upward in
 * name order. An ID is not a size. Pass it to Resources.getDimension, getDimensionPixelSize or
 * getDimensionPixelOffset to get the measured value for the current configuration. Because the
 * fields are static final ints, callers copy the numbers in at compile time. Anything that refers
 * to this class must be rebuilt with it, or it will resolve the wrong resource. Adding or removing
 * a dimension shifts the index of every later name, so these numbers must not be stored, sent
 * between processes of different builds, or compared with numbers from another build.
 */
public final class R$dimen {
    /**
     * First entry, index 0x0000. Capitalised names sort before lower-case ones, which is why this
     * precedes the abc_ group.
     */
    public static final int TabIndicator_height = 0x7f070000;

    /**
     * The abc_ group is the set of dimensions AppCompat defines. These IDs are merged into the
     * app's own table, so they share the 0x7f package byte and can be read through this class like
     * any other app dimension.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f070001;

    public static final int abc_action_bar_content_inset_with_nav = 0x7f070002;

    public static final int abc_action_bar_default_height_material = 0x7f070003;

    public static final int abc_action_bar_default_padding_end_material = 0x7f070004;

    public static final int abc_action_bar_default_padding_start_material = 0x7f070005;

    public static final int abc_action_bar_elevation_material = 0x7f070006;

    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f070007;

    public static final int abc_action_bar_overflow_padding_end_material = 0x7f070008;

    public static final int abc_action_bar_overflow_padding_start_material = 0x7f070009;

    public static final int abc_action_bar_stacked_max_height = 0x7f07000a;

    public static final int abc_action_bar_stacked_tab_max_width = 0x7f07000b;

    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07000c;

    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f07000d;

    public static final int abc_action_button_min_height_material = 0x7f07000e;

    public static final int abc_action_button_min_width_material = 0x7f07000f;

    public static final int abc_action_button_min_width_overflow_material = 0x7f070010;

    public static final int abc_alert_dialog_button_bar_height = 0x7f070011;

    public static final int abc_alert_dialog_button_dimen = 0x7f070012;

    public static final int abc_button_inset_horizontal_material = 0x7f070013;

    public static final int abc_button_inset_vertical_material = 0x7f070014;

    public static final int abc_button_padding_horizontal_material = 0x7f070015;

    public static final int abc_button_padding_vertical_material = 0x7f070016;

    public static final int abc_cascading_menus_min_smallest_width = 0x7f070017;

    public static final int abc_config_prefDialogWidth = 0x7f070018;

    public static final int abc_control_corner_material = 0x7f070019;

    public static final int abc_control_inset_material = 0x7f07001a;

    public static final int abc_control_padding_material = 0x7f07001b;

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

    public static final int abc_disabled_alpha_material_dark = 0x7f070028;

    public static final int abc_disabled_alpha_material_light = 0x7f070029;

    public static final int abc_dropdownitem_icon_width = 0x7f07002a;

    public static final int abc_dropdownitem_text_padding_left = 0x7f07002b;

    public static final int abc_dropdownitem_text_padding_right = 0x7f07002c;

    public static final int abc_edit_text_inset_bottom_material = 0x7f07002d;

    public static final int abc_edit_text_inset_horizontal_material = 0x7f07002e;

    public static final int abc_edit_text_inset_top_material = 0x7f07002f;

    public static final int abc_floating_window_z = 0x7f070030;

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

    public static final int abc_star_big = 0x7f07003c;

    public static final int abc_star_medium = 0x7f07003d;

    public static final int abc_star_small = 0x7f07003e;

    public static final int abc_switch_padding = 0x7f07003f;

    public static final int abc_text_size_body_1_material = 0x7f070040;

    public static final int abc_text_size_body_2_material = 0x7f070041;

    public static final int abc_text_size_button_material = 0x7f070042;

    public static final int abc_text_size_caption_material = 0x7f070043;

    public static final int abc_text_size_display_1_material = 0x7f070044;

    public static final int abc_text_size_display_2_material = 0x7f070045;

    public static final int abc_text_size_display_3_material = 0x7f070046;

    public static final int abc_text_size_display_4_material = 0x7f070047;

    public static final int abc_text_size_headline_material = 0x7f070048;

    public static final int abc_text_size_large_material = 0x7f070049;

    public static final int abc_text_size_medium_material = 0x7f07004a;

    public static final int abc_text_size_menu_header_material = 0x7f07004b;

    public static final int abc_text_size_menu_material = 0x7f07004c;

    public static final int abc_text_size_small_material = 0x7f07004d;

    public static final int abc_text_size_subhead_material = 0x7f07004e;

    public static final int abc_text_size_subtitle_material_toolbar = 0x7f07004f;

    public static final int abc_text_size_title_material = 0x7f070050;

    public static final int abc_text_size_title_material_toolbar = 0x7f070051;

    /**
     * App-defined names begin here. They are interleaved with library names purely by alphabetical
     * order, so the numbering says nothing about where a dimension was declared.
     */
    public static final int above_contact_list_index_item_height = 0x7f070052;

    public static final int account_server_setting_password_max_width = 0x7f070053;

    public static final int account_settings_category_marginTop = 0x7f070054;

    public static final int account_setup_dialog_padding = 0x7f070055;

    public static final int account_setup_dialog_paddingTop = 0x7f070056;

    public static final int account_setup_options_title_size = 0x7f070057;

    public static final int action_bar_size = 0x7f070058;

    public static final int activity_horizontal_margin = 0x7f070059;

    public static final int activity_horizontal_margin_2 = 0x7f07005a;

    public static final int activity_horizontal_width = 0x7f07005b;

    public static final int activity_vertical_margin = 0x7f07005c;

    public static final int address_maxWidth = 0x7f07005d;

    public static final int ai_cmd_tag_cmd_text_size = 0x7f07005e;

    public static final int ai_cmd_tag_hint_text_size = 0x7f07005f;

    public static final int appcompat_dialog_background_inset = 0x7f070060;

    public static final int append_and_edit_contact_left_title_width = 0x7f070061;

    public static final int attachment_dialog_item_width = 0x7f070062;

    public static final int attachment_divider_margin = 0x7f070063;

    public static final int attachment_full_margin = 0x7f070064;

    public static final int attachment_half_margin = 0x7f070065;

    public static final int attachment_icon_padding = 0x7f070066;

    public static final int attachment_item_button_size = 0x7f070067;

    public static final int attachment_item_from_margin = 0x7f070068;

    public static final int attachment_item_height = 0x7f070069;

    public static final int attachment_item_icon_size = 0x7f07006a;

    public static final int attachment_item_name_margin_end = 0x7f07006b;

    public static final int attachment_open_icon_size = 0x7f07006c;

    public static final int attachment_overflow_button_padding = 0x7f07006d;

    public static final int attachment_overflow_button_size = 0x7f07006e;

    public static final int attachment_padding_end = 0x7f07006f;

    public static final int attachment_padding_start = 0x7f070070;

    public static final int attachment_progress_bar_height = 0x7f070071;

    public static final int attachment_progress_bar_height_small = 0x7f070072;

    public static final int attachment_tab_portrait_translation_1 = 0x7f070073;

    public static final int attachment_tab_portrait_translation_2 = 0x7f070074;

    public static final int attachment_tab_portrait_translation_3 = 0x7f070075;

    public static final int attachment_tab_portrait_translation_4 = 0x7f070076;

    public static final int attachment_tab_portrait_translation_5 = 0x7f070077;

    public static final int attachment_tab_portrait_translation_6 = 0x7f070078;

    public static final int attachment_tab_portrait_translation_7 = 0x7f070079;

    public static final int attachment_tab_portrait_width = 0x7f07007a;

    public static final int auth_failed_banner_height = 0x7f07007b;

    public static final int auth_failed_banner_split_height = 0x7f07007c;

    public static final int autoScrollUp = 0x7f07007d;

    public static final int avatar_border_width = 0x7f07007e;

    public static final int avatar_lr_padding = 0x7f07007f;

    public static final int avatar_lr_padding_top = 0x7f070080;

    public static final int avator_with_tail_width = 0x7f070081;

    public static final int base_protocol_webview_margin_star = 0x7f070082;

    public static final int base_protocol_webview_margin_top = 0x7f070083;

    public static final int bbk_ampm_width = 0x7f070084;

    public static final int bbk_ampm_width_full_nex = 0x7f070085;

    public static final int bbk_date_width = 0x7f070086;

    public static final int bbk_date_width_full_nex = 0x7f070087;

    public static final int bbk_day_width = 0x7f070088;

    public static final int bbk_hour_width = 0x7f070089;

    public static final int bbk_hour_width_full_nex = 0x7f07008a;

    public static final int bbk_minute_width = 0x7f07008b;

    public static final int bbk_minute_width_full_nex = 0x7f07008c;

    public static final int bbk_month_width = 0x7f07008d;

    public static final int bbk_year_width = 0x7f07008e;

    public static final int bbkwindowTitleTextSize = 0x7f07008f;

    public static final int black_detail_button_total_margin = 0x7f070090;

    public static final int bottom_menu_height = 0x7f070091;

    public static final int bottom_menu_width = 0x7f070092;

    public static final int bottom_option_bar_divider_height = 0x7f070093;

    public static final int bottom_option_bar_height = 0x7f070094;

    public static final int bottom_option_bar_height66 = 0x7f070095;

    public static final int bottom_option_bar_height70 = 0x7f070096;

    public static final int bottom_sheet_dialog_handle_bar_height = 0x7f070097;

    public static final int bottom_sheet_dialog_handle_bar_margin_top = 0x7f070098;

    public static final int bottom_sheet_dialog_handle_bar_width = 0x7f070099;

    public static final int bottom_sheet_dialog_hotspot_height = 0x7f07009a;

    public static final int bottom_sheet_dialog_hotspot_margin_top = 0x7f07009b;

    public static final int bottom_sheet_dialog_hotspot_width = 0x7f07009c;

    public static final int bottom_sheet_dialog_image_height = 0x7f07009d;

    public static final int bottom_sheet_dialog_image_width = 0x7f07009e;

    public static final int bottom_sheet_dialog_max_width = 0x7f07009f;

    public static final int bottom_sheet_dialog_max_width_pad = 0x7f0700a0;

    public static final int bottom_sheet_dialog_title_margin_top = 0x7f0700a1;

    public static final int browser_actions_context_menu_max_width = 0x7f0700a2;

    public static final int browser_actions_context_menu_min_padding = 0x7f0700a3;

    public static final int button_width_264dp = 0x7f0700a4;

    public static final int cardview_compat_inset_shadow = 0x7f0700a5;

    public static final int cardview_default_elevation = 0x7f0700a6;

    public static final int cardview_default_radius = 0x7f0700a7;

    public static final int category_text_size = 0x7f0700a8;

    public static final int chip_delete_icon_size = 0x7f0700a9;

    public static final int chip_delete_padding = 0x7f0700aa;

    public static final int chip_height = 0x7f0700ab;

    public static final int chip_margin_end = 0x7f0700ac;

    public static final int chip_margin_start = 0x7f0700ad;

    public static final int chip_margin_vertical = 0x7f0700ae;

    public static final int chip_more_text_size = 0x7f0700af;

    public static final int chip_padding = 0x7f0700b0;

    public static final int chip_padding_left = 0x7f0700b1;

    public static final int chip_text_size = 0x7f0700b2;

    public static final int clock_face_margin_start = 0x7f0700b3;

    /**
     * The dp figure in a common_ name is only part of the name. The actual value comes from the
     * resource files and may differ per configuration qualifier, so read it through Resources
     * rather than assuming 100dp. Sorting is by string, which is why common_100dp precedes
     * common_10dp and common_1dp falls after common_19dp.
     */
    public static final int common_100dp = 0x7f0700b4;

    public static final int common_108dp = 0x7f0700b5;

    public static final int common_10dp = 0x7f0700b6;

    public static final int common_110dp = 0x7f0700b7;

    public static final int common_118dp = 0x7f0700b8;

    public static final int common_11dp = 0x7f0700b9;

    public static final int common_128dp = 0x7f0700ba;

    public static final int common_12dp = 0x7f0700bb;

    public static final int common_13dp = 0x7f0700bc;

    public static final int common_14dp = 0x7f0700bd;

    public static final int common_156dp = 0x7f0700be;

    public static final int common_15dp = 0x7f0700bf;

    public static final int common_16dp = 0x7f0700c0;

    public static final int common_17dp = 0x7f0700c1;

    public static final int common_18dp = 0x7f0700c2;

    public static final int common_190dp = 0x7f0700c3;

    public static final int common_19dp = 0x7f0700c4;

    public static final int common_1dp = 0x7f0700c5;

    public static final int common_20dp = 0x7f0700c6;

    public static final int common_21dp = 0x7f0700c7;

    public static final int common_22dp = 0x7f0700c8;

    public static final int common_23dp = 0x7f0700c9;

    public static final int common_24dp = 0x7f0700ca;

    public static final int common_25dp = 0x7f0700cb;

    public static final int common_26dp = 0x7f0700cc;

    public static final int common_27dp = 0x7f0700cd;

    public static final int common_286dp = 0x7f0700ce;

    public static final int common_28dp = 0x7f0700cf;

    public static final int common_29dp = 0x7f0700d0;

    public static final int common_2dp = 0x7f0700d1;

    public static final int common_30dp = 0x7f0700d2;

    public static final int common_31dp = 0x7f0700d3;

    public static final int common_32dp = 0x7f0700d4;

    public static final int common_34dp = 0x7f0700d5;

    public static final int common_36dp = 0x7f0700d6;

    public static final int common_37dp = 0x7f0700d7;

    public static final int common_38dp = 0x7f0700d8;

    public static final int common_39dp = 0x7f0700d9;

    public static final int common_3dp = 0x7f0700da;

    public static final int common_40dp = 0x7f0700db;

    public static final int common_42dp = 0x7f0700dc;

    public static final int common_44dp = 0x7f0700dd;

    public static final int common_45dp = 0x7f0700de;

    public static final int common_46dp = 0x7f0700df;

    public static final int common_47dp = 0x7f0700e0;

    public static final int common_48dp = 0x7f0700e1;

    public static final int common_4dp = 0x7f0700e2;

    public static final int common_500dp = 0x7f0700e3;

    public static final int common_50dp = 0x7f0700e4;

    public static final int common_52dp = 0x7f0700e5;

    public static final int common_53dp = 0x7f0700e6;

    public static final int common_54dp = 0x7f0700e7;

    public static final int common_555dp = 0x7f0700e8;

    public static final int common_55dp = 0x7f0700e9;

    public static final int common_56dp = 0x7f0700ea;

    public static final int common_58dp = 0x7f0700eb;

    public static final int common_5dp = 0x7f0700ec;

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

    public static final int common_727dp = 0x7f0700f7;

    public static final int common_72dp = 0x7f0700f8;

    public static final int common_74dp = 0x7f0700f9;

    public static final int common_76dp = 0x7f0700fa;

    public static final int common_77dp = 0x7f0700fb;

    public static final int common_7dp = 0x7f0700fc;

    public static final int common_80dp = 0x7f0700fd;

    public static final int common_82dp = 0x7f0700fe;

    public static final int common_84dp = 0x7f0700ff;

    public static final int common_86dp = 0x7f070100;

    public static final int common_88dp = 0x7f070101;

    public static final int common_8dp = 0x7f070102;

    public static final int common_90dp = 0x7f070103;

    public static final int common_96dp = 0x7f070104;

    public static final int common_9dp = 0x7f070105;

    public static final int common_avatar_height = 0x7f070106;

    public static final int common_avatar_width = 0x7f070107;

    public static final int common_button_padding = 0x7f070108;

    public static final int common_button_width_height = 0x7f070109;

    public static final int common_checkbox_height = 0x7f07010a;

    public static final int common_checkbox_width = 0x7f07010b;

    public static final int common_condition_font_size = 0x7f07010c;

    /**
     * The sp or dp suffix in these names does not control scaling. getDimension applies whatever
     * unit the resource file declares, so a value declared in sp follows the user's font scale
     * even if the name says dp.
     */
    public static final int common_font_size_11sp = 0x7f07010d;

    public static final int common_font_size_13sp = 0x7f07010e;

    public static final int common_font_size_15dp = 0x7f07010f;

    public static final int common_font_size_16dp = 0x7f070110;

    public static final int common_font_size_16sp = 0x7f070111;

    public static final int common_font_size_17sp = 0x7f070112;

    public static final int common_font_size_18sp = 0x7f070113;

    public static final int common_font_size_22 = 0x7f070114;

    public static final int common_font_size_22sp = 0x7f070115;

    public static final int common_font_size_28sp = 0x7f070116;

    public static final int common_font_size_40 = 0x7f070117;

    public static final int common_font_size_6sp = 0x7f070118;

    public static final int common_font_size_8sp = 0x7f070119;

    public static final int common_font_size_big = 0x7f07011a;

    public static final int common_font_size_empty = 0x7f07011b;

    public static final int common_font_size_little = 0x7f07011c;

    public static final int common_font_size_normal = 0x7f07011d;

    public static final int common_font_size_small = 0x7f07011e;

    public static final int common_font_size_small_os_2 = 0x7f07011f;

    public static final int common_h1 = 0x7f070120;

    public static final int common_list_divider_height = 0x7f070121;

    public static final int common_list_divider_height_os_2 = 0x7f070122;

    public static final int common_list_divider_margin = 0x7f070123;

    public static final int common_list_item_icon_size = 0x7f070124;

    public static final int common_list_item_space_height = 0x7f070125;

    public static final int common_list_item_spacer_height = 0x7f070126;

    public static final int common_list_item_two_line_height = 0x7f070127;

    public static final int common_single_item_height = 0x7f070128;

    public static final int common_small_icon_size = 0x7f070129;

    public static final int common_textsize = 0x7f07012a;

    /**
     * The compat_ entries come from a support library, not from the app. Their values are set
     * there, and the app can only override them by redefining the same name in its own resources.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f07012b;

    public static final int compat_button_inset_vertical_material = 0x7f07012c;

    public static final int compat_button_padding_horizontal_material = 0x7f07012d;

    public static final int compat_button_padding_vertical_material = 0x7f07012e;

    public static final int compat_control_corner_material = 0x7f07012f;

    public static final int compat_notification_large_icon_max_height = 0x7f070130;

    public static final int compat_notification_large_icon_max_width = 0x7f070131;

    public static final int compose_body_edit_padding_bottom = 0x7f070132;

    public static final int compose_editor_padding_top = 0x7f070133;

    public static final int compose_header_btn_padding = 0x7f070134;

    public static final int compose_header_min_height = 0x7f070135;

    public static final int compose_header_padding = 0x7f070136;

    public static final int compose_header_text_size = 0x7f070137;

    public static final int compose_line_min_height = 0x7f070138;

    public static final int compose_line_min_height_os_2 = 0x7f070139;

    public static final int compose_recipients_line_max_height = 0x7f07013a;

    public static final int compose_title_account_text_size = 0x7f07013b;

    public static final int console_att_icon_margin_top = 0x7f07013c;

    public static final int console_att_item_width = 0x7f07013d;

    public static final int contact_avatar_default_size = 0x7f07013e;

    public static final int contact_content_item_height = 0x7f07013f;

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

    public static final int contact_image_height = 0x7f07014a;

    public static final int contact_image_width = 0x7f07014b;

    public static final int contact_list_decoration_text_size = 0x7f07014c;

    public static final int contact_list_head_m_top = 0x7f07014d;

    public static final int contact_list_index_bar_m_bottom = 0x7f07014e;

    public static final int contact_list_index_item_height = 0x7f07014f;

    public static final int contact_list_item_contact_name_size = 0x7f070150;

    public static final int contact_list_item_height = 0x7f070151;

    public static final int contact_list_item_height_2 = 0x7f070152;

    public static final int contact_list_item_height_default = 0x7f070153;

    public static final int contact_list_item_height_default_ui_2 = 0x7f070154;

    public static final int contact_list_item_index_divider_margin_end = 0x7f070155;

    public static final int contact_secondary_root_margin_top = 0x7f070156;

    public static final int contact_thumb_mg_top = 0x7f070157;

    public static final int contacts_list_index_text_size = 0x7f070158;

    public static final int contacts_secondary_indexer_section_item_height = 0x7f070159;

    public static final int contacts_secondary_indexer_section_text_size = 0x7f07015a;

    public static final int contacts_secondary_indexer_title_height = 0x7f07015b;

    public static final int contacts_secondary_indexer_title_text_size = 0x7f07015c;

    public static final int conversation_border_margin_side = 0x7f07015d;

    public static final int conversation_border_side = 0x7f07015e;

    public static final int conversation_header_star_size = 0x7f07015f;

    public static final int conversation_message_attachment_bar_height = 0x7f070160;

    public static final int conversation_message_attachment_bar_icon_height = 0x7f070161;

    public static final int conversation_message_attachment_bar_icon_width = 0x7f070162;

    public static final int conversation_message_attachment_bar_margin_bottom = 0x7f070163;

    public static final int conversation_message_content_margin_side = 0x7f070164;

    public static final int conversation_page_gutter = 0x7f070165;

    public static final int conversation_view_guide_animation_height = 0x7f070166;

    public static final int conversation_view_guide_width = 0x7f070167;

    public static final int conversation_view_margin_side = 0x7f070168;

    public static final int conversation_view_snack_bar_margin = 0x7f070169;

    public static final int conversationviewfragment_overflow_window_landscape_height = 0x7f07016a;

    /**
     * Last entry, index 0x016b. A new name that sorts after this one takes the next index, while a
     * name that sorts earlier renumbers everything after its position.
     */
    public static final int conversationviewfragment_overflow_window_normal_height = 0x7f07016b;

}
