/*
 * Declares named int constants, one per string resource, so callers can refer to text by
 * identifier instead of by literal. Each field is public static final and set to a compile-time
 * constant expression, so Java copies its value into every class that reads it when that class is
 * compiled. Editing a number here therefore changes nothing for callers that were already compiled
 * until they are rebuilt. The class is final and has a private constructor, so it serves only as a
 * namespace and is never instantiated or extended.
 */
package com.android.exchange;

/**
 * All 257 constants below hold distinct positive values between 2131820544 and 2131822340, both
 * well under Integer.MAX_VALUE (2147483647), so none can overflow or turn negative when stored in
 * an int. The values are not contiguous, so code must name the constant it needs and never derive
 * one by adding an offset to another.
 */
public final class R$string {
    /**
     * First and smallest identifier in the class; the following 26 abc_ entries rise from it in
     * steps of exactly 1, ending at 2131820570 on abc_toolbar_collapse_description.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_menu_alt_shortcut_label = 2131820552;
    public static final int abc_menu_ctrl_shortcut_label = 2131820553;
    public static final int abc_menu_delete_shortcut_label = 2131820554;
    public static final int abc_menu_enter_shortcut_label = 2131820555;
    public static final int abc_menu_function_shortcut_label = 2131820556;
    public static final int abc_menu_meta_shortcut_label = 2131820557;
    public static final int abc_menu_shift_shortcut_label = 2131820558;
    public static final int abc_menu_space_shortcut_label = 2131820559;
    public static final int abc_menu_sym_shortcut_label = 2131820560;
    public static final int abc_prepend_shortcut_label = 2131820561;
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    /**
     * Jumps from 2131820570 to 2131820586, a gap of 16. It is declared before
     * account_email_meeting_accept although its value is one higher (2131820586 versus
     * 2131820585). Declaration order here carries no meaning, so nothing may assume these fields
     * appear sorted by value.
     */
    public static final int account_email_meeting_calendar_description = 2131820586;
    public static final int account_email_meeting_accept = 2131820585;
    public static final int account_email_meeting_decline = 2131820587;
    public static final int account_email_meeting_description = 2131820588;
    public static final int account_email_meeting_explain = 2131820589;
    public static final int account_email_meeting_invite = 2131820590;
    /**
     * Skips from 2131820590 to 2131820594, so the three values in between belong to no constant in
     * this class.
     */
    public static final int account_email_meeting_invited = 2131820594;
    public static final int account_email_meeting_organizer = 2131820595;
    public static final int account_email_meeting_reply = 2131820596;
    public static final int account_email_meeting_undetermined = 2131820597;
    /**
     * account_manager_type_exchange, at 2131820601, is followed by a gap of 115 before the mail
     * window block starts at 2131820716.
     */
    public static final int account_manager_type_exchange = 2131820601;
    /**
     * Seven mail window choices. The entries from 1day through 3days run 2131820716 to 2131820720
     * in steps of 1, then all and auto resume at 2131820723 and 2131820724, leaving 2131820721 and
     * 2131820722 unassigned here. The numbers follow the alphabetical order of the names, not the
     * length of the window, so comparing these values says nothing about which window is longer.
     */
    public static final int account_setup_options_mail_window_1day = 2131820716;
    public static final int account_setup_options_mail_window_1month = 2131820717;
    public static final int account_setup_options_mail_window_1week = 2131820718;
    public static final int account_setup_options_mail_window_2weeks = 2131820719;
    public static final int account_setup_options_mail_window_3days = 2131820720;
    public static final int account_setup_options_mail_window_all = 2131820723;
    public static final int account_setup_options_mail_window_auto = 2131820724;
    /**
     * Start of the ai_ block, whose 33 entries lie between 2131820773 and 2131820833 with
     * irregular gaps, such as 2131820807 to 2131820814. The spacing says nothing about how the
     * strings relate.
     */
    public static final int ai_abbreviation_length_tip = 2131820773;
    public static final int ai_account_expired = 2131820781;
    public static final int ai_aigc_hint = 2131820782;
    public static final int ai_cmd_keep_asking = 2131820785;
    public static final int ai_cmd_panel_hint = 2131820786;
    public static final int ai_copied = 2131820788;
    public static final int ai_creation_no_net = 2131820789;
    public static final int ai_creation_overtime = 2131820790;
    public static final int ai_creation_service_message = 2131820791;
    public static final int ai_creation_tip = 2131820792;
    public static final int ai_generating = 2131820795;
    public static final int ai_got_it = 2131820796;
    public static final int ai_list_fold_state_tips = 2131820799;
    public static final int ai_list_unfold_state_tips = 2131820800;
    public static final int ai_max_retry_times = 2131820801;
    public static final int ai_not_conceived = 2131820802;
    public static final int ai_not_login = 2131820803;
    public static final int ai_not_support_intention = 2131820804;
    public static final int ai_parse_error = 2131820805;
    public static final int ai_promot_length_limit = 2131820807;
    public static final int ai_recommemd_progress = 2131820814;
    public static final int ai_recommend_data_loading = 2131820815;
    public static final int ai_recommend_network_error = 2131820816;
    public static final int ai_recommend_server_error = 2131820817;
    public static final int ai_retry = 2131820818;
    public static final int ai_send = 2131820819;
    public static final int ai_sensitive_words = 2131820820;
    public static final int ai_server_abnormal = 2131820821;
    public static final int ai_set_network = 2131820822;
    public static final int ai_stop_generation = 2131820827;
    public static final int ai_summarize_progress = 2131820828;
    public static final int ai_turn_off = 2131820832;
    public static final int ai_user_remind = 2131820833;
    public static final int app_loading = 2131820847;
    public static final int appbar_scrolling_view_behavior = 2131820850;
    /**
     * Comes 31 after appbar_scrolling_view_behavior (2131820850); from here the values keep rising
     * while the gaps between neighbours vary widely.
     */
    public static final int attachment_download_path = 2131820881;
    public static final int auth_error_notification_text = 2131820924;
    public static final int auth_error_notification_title = 2131820925;
    public static final int authority_email_provider = 2131820929;
    public static final int bottom_sheet_behavior = 2131820964;
    public static final int bottomsheet_action_expand_halfway = 2131820965;
    /**
     * The six broker_helper_ and broker_ entries are consecutive, 2131820966 through 2131820971,
     * so here neighbouring names map to neighbouring numbers, though no code should count on that.
     */
    public static final int broker_helper_manifest = 2131820966;
    public static final int broker_helper_package = 2131820967;
    public static final int broker_helper_redirect = 2131820968;
    public static final int broker_helper_signature = 2131820969;
    public static final int broker_helper_title = 2131820970;
    public static final int broker_processing = 2131820971;
    /**
     * The three character_counter_ entries run 2131820995 to 2131820997 in steps of 1.
     */
    public static final int character_counter_content_description = 2131820995;
    public static final int character_counter_overflowed_content_description = 2131820996;
    public static final int character_counter_pattern = 2131820997;
    public static final int chip_text = 2131821001;
    public static final int clear_text_end_icon_content_description = 2131821017;
    public static final int common_cancel = 2131821082;
    public static final int common_guide_prompt_dialog_cancel = 2131821083;
    public static final int common_web_code_cancel_login = 2131821087;
    public static final int common_web_code_cancel_login_auth_tip = 2131821088;
    /**
     * document_list_empty follows 2131821088 with a gap of 165, the widest between neighbouring
     * constants in this class.
     */
    public static final int document_list_empty = 2131821253;
    public static final int email_package_name = 2131821284;
    public static final int email_reply_prompt = 2131821286;
    public static final int email_settings_not_available = 2131821292;
    public static final int error_icon_content_description = 2131821335;
    public static final int exception_cancel = 2131821337;
    public static final int exception_updated = 2131821338;
    public static final int exchange_eas_name = 2131821339;
    public static final int exchange_name_alternate = 2131821341;
    public static final int exposed_dropdown_menu_content_description = 2131821345;
    public static final int fab_transformation_scrim_behavior = 2131821347;
    public static final int fab_transformation_sheet_behavior = 2131821348;
    public static final int file_list_empty = 2131821353;
    /**
     * The four gpt_ entries run 2131821442 to 2131821445 in steps of 1, after a gap of 89 from
     * file_list_empty.
     */
    public static final int gpt_chat_default_prompt = 2131821442;
    public static final int gpt_recommend_expand = 2131821443;
    public static final int gpt_recommend_replace = 2131821444;
    public static final int gpt_recommend_simplify = 2131821445;
    public static final int hide_bottom_view_on_scroll_behavior = 2131821483;
    /**
     * The five http_auth_dialog_ entries are consecutive, 2131821579 through 2131821583.
     */
    public static final int http_auth_dialog_cancel = 2131821579;
    public static final int http_auth_dialog_login = 2131821580;
    public static final int http_auth_dialog_password = 2131821581;
    public static final int http_auth_dialog_title = 2131821582;
    public static final int http_auth_dialog_username = 2131821583;
    public static final int icon_content_description = 2131821584;
    public static final int item_view_role_description = 2131821603;
    public static final int label = 2131821606;
    /**
     * The m3_ typeface and motion entries run 2131821649 to 2131821663 in steps of 1, fifteen
     * values in all.
     */
    public static final int m3_ref_typeface_brand_medium = 2131821649;
    public static final int m3_ref_typeface_brand_regular = 2131821650;
    public static final int m3_ref_typeface_plain_medium = 2131821651;
    public static final int m3_ref_typeface_plain_regular = 2131821652;
    public static final int m3_sys_motion_easing_emphasized = 2131821653;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131821654;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131821655;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131821656;
    public static final int m3_sys_motion_easing_legacy = 2131821657;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2131821658;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2131821659;
    public static final int m3_sys_motion_easing_linear = 2131821660;
    public static final int m3_sys_motion_easing_standard = 2131821661;
    public static final int m3_sys_motion_easing_standard_accelerate = 2131821662;
    public static final int m3_sys_motion_easing_standard_decelerate = 2131821663;
    /**
     * The fourteen mailbox_name_ entries occupy 2131821687 through 2131821700 with no gaps.
     */
    public static final int mailbox_name_server_ad = 2131821687;
    public static final int mailbox_name_server_all_unread = 2131821688;
    public static final int mailbox_name_server_attachment = 2131821689;
    public static final int mailbox_name_server_drafts = 2131821690;
    public static final int mailbox_name_server_inbox = 2131821691;
    public static final int mailbox_name_server_junk = 2131821692;
    public static final int mailbox_name_server_local = 2131821693;
    public static final int mailbox_name_server_outbox = 2131821694;
    public static final int mailbox_name_server_sent = 2131821695;
    public static final int mailbox_name_server_starred = 2131821696;
    public static final int mailbox_name_server_trash = 2131821697;
    public static final int mailbox_name_server_vip = 2131821698;
    public static final int mailbox_name_vivo__server_sent = 2131821699;
    public static final int mailbox_name_vivo_server_trash = 2131821700;
    /**
     * The material_ clock, motion, slider and timepicker entries fill 2131821717 through
     * 2131821736, twenty consecutive values.
     */
    public static final int material_clock_display_divider = 2131821717;
    public static final int material_clock_toggle_content_description = 2131821718;
    public static final int material_hour_selection = 2131821719;
    public static final int material_hour_suffix = 2131821720;
    public static final int material_minute_selection = 2131821721;
    public static final int material_minute_suffix = 2131821722;
    public static final int material_motion_easing_accelerated = 2131821723;
    public static final int material_motion_easing_decelerated = 2131821724;
    public static final int material_motion_easing_emphasized = 2131821725;
    public static final int material_motion_easing_linear = 2131821726;
    public static final int material_motion_easing_standard = 2131821727;
    public static final int material_slider_range_end = 2131821728;
    public static final int material_slider_range_start = 2131821729;
    public static final int material_timepicker_am = 2131821730;
    public static final int material_timepicker_clock_mode_description = 2131821731;
    public static final int material_timepicker_hour = 2131821732;
    public static final int material_timepicker_minute = 2131821733;
    public static final int material_timepicker_pm = 2131821734;
    public static final int material_timepicker_select_time = 2131821735;
    public static final int material_timepicker_text_input_mode_description = 2131821736;
    /**
     * The meeting_ entries are not consecutive: meeting_declined is 2131821743, and
     * meeting_recurring jumps to 2131821755, a gap of 12.
     */
    public static final int meeting_accepted = 2131821739;
    public static final int meeting_allday = 2131821740;
    public static final int meeting_allday_recurring = 2131821741;
    public static final int meeting_canceled = 2131821742;
    public static final int meeting_declined = 2131821743;
    public static final int meeting_recurring = 2131821755;
    public static final int meeting_tentative = 2131821758;
    public static final int meeting_updated = 2131821759;
    public static final int meeting_when = 2131821760;
    public static final int meeting_where = 2131821761;
    /**
     * The three metting_ response entries take 2131821801 to 2131821803, after a gap of 40 from
     * meeting_where at 2131821761.
     */
    public static final int metting_accepted_response = 2131821801;
    public static final int metting_declined_response = 2131821802;
    public static final int metting_tentative_response = 2131821803;
    /**
     * The mtrl_ block is the longest consecutive run in the class, 36 entries from 2131821818 to
     * 2131821853.
     */
    public static final int mtrl_badge_numberless_content_description = 2131821818;
    public static final int mtrl_chip_close_icon_content_description = 2131821819;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131821820;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131821821;
    public static final int mtrl_picker_a11y_next_month = 2131821822;
    public static final int mtrl_picker_a11y_prev_month = 2131821823;
    public static final int mtrl_picker_announce_current_selection = 2131821824;
    public static final int mtrl_picker_cancel = 2131821825;
    public static final int mtrl_picker_confirm = 2131821826;
    public static final int mtrl_picker_date_header_selected = 2131821827;
    public static final int mtrl_picker_date_header_title = 2131821828;
    public static final int mtrl_picker_date_header_unselected = 2131821829;
    public static final int mtrl_picker_day_of_week_column_header = 2131821830;
    public static final int mtrl_picker_invalid_format = 2131821831;
    public static final int mtrl_picker_invalid_format_example = 2131821832;
    public static final int mtrl_picker_invalid_format_use = 2131821833;
    public static final int mtrl_picker_invalid_range = 2131821834;
    public static final int mtrl_picker_navigate_to_year_description = 2131821835;
    public static final int mtrl_picker_out_of_range = 2131821836;
    public static final int mtrl_picker_range_header_only_end_selected = 2131821837;
    public static final int mtrl_picker_range_header_only_start_selected = 2131821838;
    public static final int mtrl_picker_range_header_selected = 2131821839;
    public static final int mtrl_picker_range_header_title = 2131821840;
    public static final int mtrl_picker_range_header_unselected = 2131821841;
    public static final int mtrl_picker_save = 2131821842;
    public static final int mtrl_picker_text_input_date_hint = 2131821843;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131821844;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131821845;
    public static final int mtrl_picker_text_input_day_abbr = 2131821846;
    public static final int mtrl_picker_text_input_month_abbr = 2131821847;
    public static final int mtrl_picker_text_input_year_abbr = 2131821848;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821849;
    public static final int mtrl_picker_toggle_to_day_selection = 2131821850;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131821851;
    public static final int mtrl_picker_toggle_to_year_selection = 2131821852;
    public static final int mtrl_timepicker_confirm = 2131821853;
    /**
     * navigation_folder_other (2131821859) is followed by a jump of 153 to
     * password_toggle_content_description at 2131822012.
     */
    public static final int navigation_folder_other = 2131821859;
    public static final int password_toggle_content_description = 2131822012;
    public static final int path_password_eye = 2131822018;
    public static final int path_password_eye_mask_strike_through = 2131822019;
    public static final int path_password_eye_mask_visible = 2131822020;
    public static final int path_password_strike_through = 2131822021;
    /**
     * The 22 policy_ entries span 2131822074 to 2131822095 without gaps.
     */
    public static final int policy_app_blacklist = 2131822074;
    public static final int policy_app_whitelist = 2131822075;
    public static final int policy_bluetooth_restricted = 2131822076;
    public static final int policy_dont_allow_attachments = 2131822077;
    public static final int policy_dont_allow_browser = 2131822078;
    public static final int policy_dont_allow_consumer_email = 2131822079;
    public static final int policy_dont_allow_html = 2131822080;
    public static final int policy_dont_allow_internet_sharing = 2131822081;
    public static final int policy_dont_allow_irda = 2131822082;
    public static final int policy_dont_allow_pop_imap = 2131822083;
    public static final int policy_dont_allow_storage_cards = 2131822084;
    public static final int policy_dont_allow_text_messaging = 2131822085;
    public static final int policy_dont_allow_unsigned_apps = 2131822086;
    public static final int policy_dont_allow_unsigned_installers = 2131822087;
    public static final int policy_dont_allow_wifi = 2131822088;
    public static final int policy_html_truncation = 2131822089;
    public static final int policy_max_attachment_size = 2131822090;
    public static final int policy_require_encryption = 2131822091;
    public static final int policy_require_manual_sync_roaming = 2131822092;
    public static final int policy_require_sd_encryption = 2131822093;
    public static final int policy_require_smime = 2131822094;
    public static final int policy_text_truncation = 2131822095;
    /**
     * regular and regular_exp are 2131822174 and 2131822175, 79 above policy_text_truncation at
     * 2131822095.
     */
    public static final int regular = 2131822174;
    public static final int regular_exp = 2131822175;
    public static final int search_menu_title = 2131822245;
    /**
     * Last and largest value, 2131822340, 95 above search_menu_title. A new constant must not
     * reuse a value already taken above, because code that receives only the int could not tell
     * two names sharing one number apart.
     */
    public static final int status_bar_notification_info_overflow = 2131822340;

    /**
     * Callers reach the fields statically as R$string.name. This constructor exists only so that
     * nothing outside the class can call new R$string().
     */
    private R$string() {
    }
}
