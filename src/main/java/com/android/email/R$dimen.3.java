package com.android.email;

// Generated dimension resource IDs for the navigation, notification and origin-privacy/torviria entries.
public final class R$dimen {
    /**
     * Each value is an Android resource ID in the 0xPPTTEEEE layout. 0x7f is the application
     * package, 0x07 is the type slot these dimension entries occupy, and the low 16 bits are the
     * entry index. Here 0x03d7 is entry 983. Pass it to Resources.getDimension,
     * getDimensionPixelSize or getDimensionPixelOffset; it is not itself a length.
     */
    public static final int nav_sub_folder_level_margin = 0x7f0703d7;
    /**
     * Entry indices rise by one per field in name order, so adding or removing any dimension
     * resource shifts every later ID. Edit the resource XML and rebuild rather than changing a
     * number here.
     */
    public static final int nav_sub_folder_margin = 0x7f0703d8;
    public static final int navigation_width = 0x7f0703d9;
    /**
     * These fields are compile-time constants, so javac copies the number into every class that
     * reads them. Code compiled against an older copy of this class keeps the old ID and can
     * resolve a different dimension after a rebuild unless it is recompiled too.
     */
    public static final int navigation_width_os_3_1_split = 0x7f0703da;
    public static final int netease_exchange_login_tip_width = 0x7f0703db;
    public static final int network_icon_margin_top = 0x7f0703dc;
    /**
     * A separate entry from network_icon_margin_top, so the two can hold different values.
     * Changing the shared one leaves this one as it is.
     */
    public static final int network_icon_margin_top_gmail = 0x7f0703dd;
    public static final int no_result_margin = 0x7f0703de;
    public static final int notification_action_icon_size = 0x7f0703df;
    public static final int notification_action_text_size = 0x7f0703e0;
    public static final int notification_big_circle_margin = 0x7f0703e1;
    public static final int notification_content_margin_start = 0x7f0703e2;
    public static final int notification_height = 0x7f0703e3;
    public static final int notification_large_icon_height = 0x7f0703e4;
    public static final int notification_large_icon_width = 0x7f0703e5;
    public static final int notification_main_column_padding_top = 0x7f0703e6;
    public static final int notification_media_narrow_margin = 0x7f0703e7;
    public static final int notification_right_icon_size = 0x7f0703e8;
    public static final int notification_right_side_padding_top = 0x7f0703e9;
    public static final int notification_small_icon_background_padding = 0x7f0703ea;
    public static final int notification_small_icon_size_as_large = 0x7f0703eb;
    public static final int notification_subtext_size = 0x7f0703ec;
    public static final int notification_top_pad = 0x7f0703ed;
    public static final int notification_top_pad_large_text = 0x7f0703ee;
    public static final int notify_width = 0x7f0703ef;
    /**
     * The origin_privacy_ block runs from 0x7f0703f0 to 0x7f07042f, which is 64 consecutive
     * entries. Its IDs are valid only for this build's resource table and must not be stored
     * across builds.
     */
    public static final int origin_privacy_dialog_A_content_topMargin_rom13_5 = 0x7f0703f0;
    public static final int origin_privacy_dialog_B_content_topMargin_rom13_5 = 0x7f0703f1;
    public static final int origin_privacy_dialog_B_privacy_topMargin_rom13_5 = 0x7f0703f2;
    public static final int origin_privacy_dialog_checkArea_topMargin_rom13_5 = 0x7f0703f3;
    public static final int origin_privacy_dialog_content_bottomMargin_rom13_5 = 0x7f0703f4;
    public static final int origin_privacy_dialog_dialog_radiobutton_margin_start_rom13_5 = 0x7f0703f5;
    public static final int origin_privacy_dialog_dialog_view_margin_rom13_5 = 0x7f0703f6;
    public static final int origin_privacy_dialog_operation_topMargin_rom13_5 = 0x7f0703f7;
    /**
     * A name that differs only in its trailing qualifier is a different resource with its own ID,
     * not an override. Code has to pick the field it wants; the resource system will not
     * substitute one for the other.
     */
    public static final int origin_privacy_dialog_operation_topMargin_rom14 = 0x7f0703f8;
    public static final int origin_privacy_dialog_privacy_topMargin_rom13_5 = 0x7f0703f9;
    public static final int origin_privacy_dialog_privacy_topMargin_rom14 = 0x7f0703fa;
    public static final int origin_privacy_dialog_scroller_topMargin_rom13_5 = 0x7f0703fb;
    public static final int origin_privacy_retain_dialog_funcitem_endMargin_rom13_5 = 0x7f0703fc;
    public static final int origin_privacy_retain_dialog_funcitem_innerPaddind_rom13_5 = 0x7f0703fd;
    public static final int origin_privacy_retain_dialog_state_bottomMargin_rom13_5 = 0x7f0703fe;
    public static final int origin_privacy_retain_dialog_state_topMargin_rom13_5 = 0x7f0703ff;
    public static final int origin_privacy_retain_dialog_title_bottomMargin_rom13_5 = 0x7f070400;
    public static final int origin_privacy_retain_dialog_title_topMargin_rom13_5 = 0x7f070401;
    public static final int origin_privacy_view_appContent_topmargin_rom13_5 = 0x7f070402;
    public static final int origin_privacy_view_appName_text_size_rom13_5 = 0x7f070403;
    public static final int origin_privacy_view_appName_topMargin_rom13_5 = 0x7f070404;
    public static final int origin_privacy_view_appSlogan_text_size_rom13_5 = 0x7f070405;
    public static final int origin_privacy_view_appSlogan_topMargin_rom14_0 = 0x7f070406;
    public static final int origin_privacy_view_app_icon_size_rom13_5 = 0x7f070407;
    /**
     * The landscape and portrait entries are separate IDs. Choosing between them is left to the
     * caller here, not to a resource configuration qualifier on a single name.
     */
    public static final int origin_privacy_view_buttonView_bottommargin_pad_landscape = 0x7f070408;
    public static final int origin_privacy_view_buttonView_bottommargin_pad_portrait = 0x7f070409;
    public static final int origin_privacy_view_buttonView_bottommargin_rom13_5 = 0x7f07040a;
    public static final int origin_privacy_view_button_bottomMargin_pad_split_landscape_rom13_5 = 0x7f07040b;
    public static final int origin_privacy_view_button_bottomMargin_pad_split_portrait_rom13_5 = 0x7f07040c;
    public static final int origin_privacy_view_button_bottomMargin_rom13_5 = 0x7f07040d;
    public static final int origin_privacy_view_button_minHeight_pad_rom13_5 = 0x7f07040e;
    public static final int origin_privacy_view_button_minHeight_rom13_5 = 0x7f07040f;
    public static final int origin_privacy_view_button_space_pad_landscape_one_third_rom13_5 = 0x7f070410;
    public static final int origin_privacy_view_button_space_pad_rom13_5 = 0x7f070411;
    public static final int origin_privacy_view_button_space_rom13_5 = 0x7f070412;
    public static final int origin_privacy_view_button_start_end_margin_rom13_5 = 0x7f070413;
    public static final int origin_privacy_view_button_topMargin_rom13_5 = 0x7f070414;
    public static final int origin_privacy_view_checkArea_topMargin_rom13_5 = 0x7f070415;
    public static final int origin_privacy_view_content_margin_rom13_5 = 0x7f070416;
    public static final int origin_privacy_view_content_margin_start_end_pad_first_landscape = 0x7f070417;
    public static final int origin_privacy_view_content_margin_start_end_pad_first_portrait = 0x7f070418;
    public static final int origin_privacy_view_content_margin_start_end_pad_landscape_one_third_rom13_5 = 0x7f070419;
    public static final int origin_privacy_view_content_margin_start_end_pad_second_landscape = 0x7f07041a;
    public static final int origin_privacy_view_content_margin_start_end_pad_second_portrait = 0x7f07041b;
    public static final int origin_privacy_view_content_topMargin_pad_landscape_rom13_5 = 0x7f07041c;
    public static final int origin_privacy_view_content_topMargin_pad_portrait_rom13_5 = 0x7f07041d;
    public static final int origin_privacy_view_content_topMargin_pad_split_landscape_rom13_5 = 0x7f07041e;
    public static final int origin_privacy_view_content_topMargin_pad_split_portrait_rom13_5 = 0x7f07041f;
    public static final int origin_privacy_view_content_topMargin_rom13_5 = 0x7f070420;
    public static final int origin_privacy_view_content_unfoldable_split_topMargin_rom13_5 = 0x7f070421;
    public static final int origin_privacy_view_content_width_pad_rom13_5 = 0x7f070422;
    public static final int origin_privacy_view_operationArea_topmargin_rom13_5 = 0x7f070423;
    public static final int origin_privacy_view_operation_topMargin_rom13_5 = 0x7f070424;
    public static final int origin_privacy_view_privacy_topMargin_rom13_5 = 0x7f070425;
    public static final int origin_privacy_view_private_state_text_size_rom13_5 = 0x7f070426;
    public static final int origin_privacy_view_scrollView_bottommargin_rom13_5 = 0x7f070427;
    public static final int origin_privacy_view_scroll_content_topMargin_rom13_5 = 0x7f070428;
    public static final int origin_privacy_view_scroll_content_unfoldable_split_topMargin_rom13_5 = 0x7f070429;
    public static final int origin_privacy_view_text_size_11_sp_rom13_5 = 0x7f07042a;
    public static final int origin_privacy_view_text_size_12_sp_rom13_5 = 0x7f07042b;
    public static final int origin_privacy_view_text_size_15_sp_rom13_5 = 0x7f07042c;
    /**
     * The _dp_ and _sp_ parts are only part of the name. Which unit applies comes from the
     * resource value, and getDimension converts either one to pixels.
     */
    public static final int origin_privacy_view_text_size_16_dp_rom13_5 = 0x7f07042d;
    public static final int origin_privacy_view_text_size_16_sp_rom13_5 = 0x7f07042e;
    public static final int origin_privacy_view_text_size_24_sp_rom13_5 = 0x7f07042f;
    public static final int origin_vip_icon_width = 0x7f070430;
    public static final int origin_widget_scroll_4_2_bar_margin = 0x7f070431;
    public static final int origin_widget_scroll_4_4_bar_margin = 0x7f070432;
    /**
     * The torviria_ block starts straight after origin_widget_scroll_4_4_bar_margin because IDs
     * follow name order, not feature grouping.
     */
    public static final int torviria_about_agreement_policy_margin_bottom_rom13_5 = 0x7f070433;
    public static final int torviria_about_agreement_policy_margin_bottom_split_rom13_5 = 0x7f070434;
    public static final int torviria_about_agreement_policy_text_size_rom13_5 = 0x7f070435;
    public static final int torviria_about_app_icon_width_height_rom13_5 = 0x7f070436;
    public static final int torviria_about_app_info_margin_bottom_rom13_5 = 0x7f070437;
    public static final int torviria_about_app_info_margin_start_end_rom13_5 = 0x7f070438;
    public static final int torviria_about_app_info_padding_top_rom13_5 = 0x7f070439;
    /**
     * The _rom15_0 and _rom13_5 padding entries sit next to each other only because of name order.
     * Neither one falls back to the other.
     */
    public static final int torviria_about_app_info_padding_top_rom15_0 = 0x7f07043a;
    public static final int torviria_about_app_name_margin_top_rom13_5 = 0x7f07043b;
    public static final int torviria_about_app_name_text_size_rom13_5 = 0x7f07043c;
    public static final int torviria_about_app_version_margin_top_rom13_5 = 0x7f07043d;
    public static final int torviria_about_app_version_text_size_rom13_5 = 0x7f07043e;
    public static final int torviria_about_copy_right_margin_bottom_rom13_5 = 0x7f07043f;
    public static final int torviria_about_copy_right_margin_bottom_split_rom13_5 = 0x7f070440;
    public static final int torviria_about_copy_right_text_size_rom13_5 = 0x7f070441;
    public static final int torviria_about_preference_margin_top_rom13_5 = 0x7f070442;
    public static final int torviria_about_preference_margin_top_rom15_0 = 0x7f070443;
    public static final int torviria_about_preference_margin_top_split_13_5 = 0x7f070444;
    public static final int torviria_abs_seekbar_new_style_toast_min_height = 0x7f070445;
    public static final int torviria_abs_seekbar_new_style_toast_min_width = 0x7f070446;
    public static final int torviria_abs_seekbar_new_style_toast_padding_left = 0x7f070447;
    public static final int torviria_abs_seekbar_new_style_toast_padding_top = 0x7f070448;
    public static final int torviria_blank_assist_text_margin_top_rom13_5 = 0x7f070449;
    public static final int torviria_blank_assist_text_size_rom13_5 = 0x7f07044a;
    public static final int torviria_blank_bottom_button_corner_rom13_5 = 0x7f07044b;
    public static final int torviria_blank_bottom_button_marginb_rom13_5 = 0x7f07044c;
    public static final int torviria_blank_bottom_button_margint_rom13_5 = 0x7f07044d;
    public static final int torviria_blank_bottom_button_min_height_rom13_5 = 0x7f07044e;
    public static final int torviria_blank_bottom_button_min_width_rom13_5 = 0x7f07044f;
    public static final int torviria_blank_button_corner_rom13_5 = 0x7f070450;
    public static final int torviria_blank_button_horizontal_margin_top_rom13_5 = 0x7f070451;
    public static final int torviria_blank_button_margin_left_rom13_5 = 0x7f070452;
    public static final int torviria_blank_button_margin_top_rom13_5 = 0x7f070453;
    public static final int torviria_blank_button_padding_rom13_5 = 0x7f070454;
    public static final int torviria_blank_button_size_rom13_5 = 0x7f070455;
    public static final int torviria_blank_center_button_horizontal_max_width_rom13_5 = 0x7f070456;
    public static final int torviria_blank_center_button_max_width_rom13_5 = 0x7f070457;
    public static final int torviria_blank_center_button_min_height_rom13_5 = 0x7f070458;
    public static final int torviria_blank_center_button_min_width_rom13_5 = 0x7f070459;
    public static final int torviria_blank_icon_max_rom13_5 = 0x7f07045a;
    public static final int torviria_blank_icon_min_rom13_5 = 0x7f07045b;
    public static final int torviria_blank_margin_rom13_5 = 0x7f07045c;
    public static final int torviria_blank_text_horizontal_margin_top_rom13_5 = 0x7f07045d;
    public static final int torviria_blank_text_margin_top_rom13_5 = 0x7f07045e;
    public static final int torviria_blank_text_size_rom13_5 = 0x7f07045f;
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
    public static final int torviria_dialog_bounds_height_4_fold = 0x7f070466;
    public static final int torviria_dialog_button_mark_stroke_width = 0x7f070467;
    public static final int torviria_dialog_button_mark_stroke_width_4_flip = 0x7f070468;
    public static final int torviria_dialog_button_mark_stroke_width_4_fold = 0x7f070469;
    public static final int torviria_dialog_button_min_height = 0x7f07046a;
    public static final int torviria_dialog_button_min_height_4_flip = 0x7f07046b;
    public static final int torviria_dialog_button_min_height_4_fold = 0x7f07046c;
    /**
     * For min_height the group has four members, so the base ID 0x7f07046a plus 3 gives the _4_pad
     * entry at 0x7f07046d. This holds only where every sibling exists.
     */
    public static final int torviria_dialog_button_min_height_4_pad = 0x7f07046d;
    public static final int torviria_dialog_button_min_height_mark = 0x7f07046e;
    public static final int torviria_dialog_button_min_height_mark_4_flip = 0x7f07046f;
    public static final int torviria_dialog_button_min_height_mark_4_fold = 0x7f070470;
    public static final int torviria_dialog_button_min_height_mark_4_pad = 0x7f070471;
    public static final int torviria_dialog_button_min_width = 0x7f070472;
    public static final int torviria_dialog_button_min_width_4_flip = 0x7f070473;
    public static final int torviria_dialog_button_min_width_4_fold = 0x7f070474;
    public static final int torviria_dialog_button_min_width_4_pad = 0x7f070475;
    public static final int torviria_dialog_button_panel_bottom_margin = 0x7f070476;
    public static final int torviria_dialog_button_panel_bottom_margin_4_flip = 0x7f070477;
    public static final int torviria_dialog_button_panel_bottom_margin_4_fold = 0x7f070478;
    public static final int torviria_dialog_button_panel_bottom_margin_4_pad = 0x7f070479;
    public static final int torviria_dialog_button_panel_margin = 0x7f07047a;
    public static final int torviria_dialog_button_panel_margin_4_flip = 0x7f07047b;
    public static final int torviria_dialog_button_panel_margin_4_fold = 0x7f07047c;
    public static final int torviria_dialog_button_panel_margin_4_pad = 0x7f07047d;
    public static final int torviria_dialog_button_panel_top_margin = 0x7f07047e;
    public static final int torviria_dialog_button_panel_top_margin_4_flip = 0x7f07047f;
    public static final int torviria_dialog_button_panel_top_margin_4_fold = 0x7f070480;
    public static final int torviria_dialog_button_panel_top_margin_4_pad = 0x7f070481;
    public static final int torviria_dialog_button_panel_top_margin_for_list = 0x7f070482;
    public static final int torviria_dialog_button_panel_top_margin_for_list_4_flip = 0x7f070483;
    public static final int torviria_dialog_button_panel_top_margin_for_list_4_fold = 0x7f070484;
    public static final int torviria_dialog_button_panel_top_margin_for_list_4_pad = 0x7f070485;
    /**
     * Names ending in _mark form their own four-member groups after the plain _for_list group.
     * They come in alphabetical order, not nested under it.
     */
    public static final int torviria_dialog_button_panel_top_margin_for_list_mark = 0x7f070486;
    public static final int torviria_dialog_button_panel_top_margin_for_list_mark_4_flip = 0x7f070487;
    public static final int torviria_dialog_button_panel_top_margin_for_list_mark_4_fold = 0x7f070488;
    public static final int torviria_dialog_button_panel_top_margin_for_list_mark_4_pad = 0x7f070489;
    public static final int torviria_dialog_button_panel_top_margin_for_mark = 0x7f07048a;
    public static final int torviria_dialog_button_panel_top_margin_for_mark_4_flip = 0x7f07048b;
    public static final int torviria_dialog_button_panel_top_margin_for_mark_4_fold = 0x7f07048c;
    public static final int torviria_dialog_button_panel_top_margin_for_mark_4_pad = 0x7f07048d;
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
    public static final int torviria_dialog_button_panel_top_stub_has_icon = 0x7f07049e;
    public static final int torviria_dialog_button_panel_top_stub_has_icon_4_flip = 0x7f07049f;
    public static final int torviria_dialog_button_panel_top_stub_has_icon_4_fold = 0x7f0704a0;
    public static final int torviria_dialog_button_panel_top_stub_has_icon_4_pad = 0x7f0704a1;
    public static final int torviria_dialog_button_panel_top_stub_no_message = 0x7f0704a2;
    public static final int torviria_dialog_button_panel_top_stub_no_message_4_flip = 0x7f0704a3;
    public static final int torviria_dialog_button_panel_top_stub_no_message_4_fold = 0x7f0704a4;
    public static final int torviria_dialog_button_panel_top_stub_no_message_4_pad = 0x7f0704a5;
    public static final int torviria_dialog_button_text_size = 0x7f0704a6;
    public static final int torviria_dialog_button_text_size_4_flip = 0x7f0704a7;
    public static final int torviria_dialog_button_text_size_4_fold = 0x7f0704a8;
    public static final int torviria_dialog_button_text_size_4_pad = 0x7f0704a9;
    public static final int torviria_dialog_buttonbar_divider_height = 0x7f0704aa;
    public static final int torviria_dialog_buttonbar_divider_height_4_flip = 0x7f0704ab;
    public static final int torviria_dialog_buttonbar_divider_height_4_fold = 0x7f0704ac;
    public static final int torviria_dialog_buttonbar_divider_height_4_pad = 0x7f0704ad;
    public static final int torviria_dialog_buttonbar_divider_height_for_mark = 0x7f0704ae;
    public static final int torviria_dialog_buttonbar_divider_height_for_mark_4_flip = 0x7f0704af;
    public static final int torviria_dialog_buttonbar_divider_height_for_mark_4_fold = 0x7f0704b0;
    public static final int torviria_dialog_buttonbar_divider_height_for_mark_4_pad = 0x7f0704b1;
    public static final int torviria_dialog_center_content_padding_bottom = 0x7f0704b2;
    public static final int torviria_dialog_center_content_padding_bottom_4_flip = 0x7f0704b3;
    public static final int torviria_dialog_center_content_padding_bottom_4_fold = 0x7f0704b4;
    public static final int torviria_dialog_center_content_padding_bottom_4_pad = 0x7f0704b5;
    public static final int torviria_dialog_center_content_padding_bottom_no_button = 0x7f0704b6;
    public static final int torviria_dialog_center_content_padding_bottom_no_button_4_flip = 0x7f0704b7;
    public static final int torviria_dialog_center_content_padding_bottom_no_button_4_fold = 0x7f0704b8;
    public static final int torviria_dialog_center_content_padding_bottom_no_button_4_pad = 0x7f0704b9;
    /**
     * The scrollable group has no _4_flip entry, so its _4_fold ID directly follows the base
     * (0x7f0704ba, then 0x7f0704bb). Do not derive a sibling ID by adding a fixed offset to the
     * base.
     */
    public static final int torviria_dialog_center_content_padding_bottom_scrollable = 0x7f0704ba;
    public static final int torviria_dialog_center_content_padding_bottom_scrollable_4_fold = 0x7f0704bb;
    public static final int torviria_dialog_center_content_padding_bottom_scrollable_4_pad = 0x7f0704bc;
    /**
     * padding_end and padding_start also lack a _4_flip entry, so each group spans three IDs here
     * instead of four.
     */
    public static final int torviria_dialog_center_content_padding_end = 0x7f0704bd;
    public static final int torviria_dialog_center_content_padding_end_4_fold = 0x7f0704be;
    public static final int torviria_dialog_center_content_padding_end_4_pad = 0x7f0704bf;
    public static final int torviria_dialog_center_content_padding_start = 0x7f0704c0;
    public static final int torviria_dialog_center_content_padding_start_4_fold = 0x7f0704c1;
    public static final int torviria_dialog_center_content_padding_start_4_pad = 0x7f0704c2;
    public static final int torviria_dialog_center_content_padding_top = 0x7f0704c3;
    public static final int torviria_dialog_center_content_padding_top_4_flip = 0x7f0704c4;
    public static final int torviria_dialog_center_content_padding_top_4_fold = 0x7f0704c5;
    public static final int torviria_dialog_center_content_padding_top_4_pad = 0x7f0704c6;
    /**
     * The _no_title entries are separate resources from padding_top. Looking up one when the other
     * was meant gives no error, only a different size.
     */
    public static final int torviria_dialog_center_content_padding_top_no_title = 0x7f0704c7;
    public static final int torviria_dialog_center_content_padding_top_no_title_4_flip = 0x7f0704c8;
    public static final int torviria_dialog_center_content_padding_top_no_title_4_fold = 0x7f0704c9;
    public static final int torviria_dialog_center_content_padding_top_no_title_4_pad = 0x7f0704ca;
    /**
     * Last entry shown; 0x7f0704cd is entry 1229 of the type. The IDs in this class cover entries
     * 983 through 1229 with no gaps.
     */
    public static final int torviria_dialog_center_content_padding_top_scrollable = 0x7f0704cb;
    public static final int torviria_dialog_center_content_padding_top_scrollable_4_fold = 0x7f0704cc;
    public static final int torviria_dialog_center_content_padding_top_scrollable_4_pad = 0x7f0704cd;
}
