package com.vivo.draritia;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int background = 2130968669;
        public static final int icon0 = 2130969270;
        public static final int layout = 2130969376;
        public static final int name = 2130969635;

        private attr() {
        }
    }

    public static final class color {
        public static final int ai_aigc_hint_grey = 2131099681;
        public static final int ai_black = 2131099682;
        public static final int ai_button_bg_color = 2131099683;
        public static final int ai_button_text_color = 2131099684;
        public static final int ai_close_btn_color = 2131099685;
        public static final int ai_cmd_item_background = 2131099686;
        public static final int ai_cmd_item_text_color = 2131099687;
        public static final int ai_cmd_item_title_color = 2131099688;
        public static final int ai_commend_label_bg = 2131099689;
        public static final int ai_commend_list_color_end = 2131099690;
        public static final int ai_commend_list_color_start = 2131099691;
        public static final int ai_creation_panel_background = 2131099692;
        public static final int ai_fold_unfold_cmd_icon_color = 2131099693;
        public static final int ai_fold_unfold_cmd_text_color = 2131099694;
        public static final int ai_generating_text_color = 2131099695;
        public static final int ai_icon_color_1 = 2131099696;
        public static final int ai_icon_color_2 = 2131099697;
        public static final int ai_input_color = 2131099698;
        public static final int ai_input_hint_color = 2131099699;
        public static final int ai_output_scrollbar = 2131099700;
        public static final int ai_output_text_black = 2131099701;
        public static final int ai_panel_cmd_item_hover_bg_color = 2131099702;
        public static final int ai_panel_generated_highlight_bg_color = 2131099703;
        public static final int ai_panel_generated_highlight_bg_color_24 = 2131099704;
        public static final int ai_panel_headline_text_color = 2131099705;
        public static final int ai_panel_input_background = 2131099706;
        public static final int ai_panel_out_background = 2131099707;
        public static final int ai_recommend_item_background = 2131099708;
        public static final int ai_recommend_item_error_text_color = 2131099709;
        public static final int ai_recommend_item_loading_data_text_color = 2131099710;
        public static final int ai_recommend_item_retry_text_color = 2131099711;
        public static final int ai_recommend_item_text_color = 2131099712;
        public static final int ai_selected_cmd_text_color = 2131099713;
        public static final int draritia_icon_normal = 2131099714;
        public static final int folder_item_more = 2131099907;
        public static final int item_text_color = 2131099945;
        public static final int res_output = 2131100907;
        public static final int result_view_highlight_color = 2131100908;
        public static final int table_border_color = 2131100974;
        public static final int table_cell_bg_color = 2131100975;
        public static final int table_text_color = 2131100976;

        private color() {
        }
    }

    public static final class dimen {
        public static final int ai_cmd_tag_cmd_text_size = 2131165278;
        public static final int ai_cmd_tag_hint_text_size = 2131165279;
        public static final int bottom_sheet_dialog_image_height = 2131165341;
        public static final int bottom_sheet_dialog_image_width = 2131165342;
        public static final int table_corner_radius = 2131167251;
        public static final int table_line_size = 2131167252;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ai_cmd_tag_bg = 2131231102;
        public static final int ai_down_arrow = 2131231103;
        public static final int ai_input_box_scrollbar = 2131231104;
        public static final int ai_more_cmd_arrow = 2131231105;
        public static final int ai_more_cmd_icon = 2131231106;
        public static final int ai_operate_copy = 2131231107;
        public static final int ai_operate_refresh = 2131231108;
        public static final int ai_operate_refresh_able = 2131231109;
        public static final int ai_operate_refresh_unable = 2131231110;
        public static final int ai_out_put_view_scrollbar = 2131231111;
        public static final int ai_panel_cmd_item_bg = 2131231112;
        public static final int ai_panel_cmd_item_bg_selector = 2131231113;
        public static final int ai_panel_cmd_item_focus_bg = 2131231114;
        public static final int ai_panel_generated_highlight_bg = 2131231115;
        public static final int ai_panel_input_bg = 2131231116;
        public static final int ai_panel_input_warning_bg = 2131231117;
        public static final int ai_panel_out_bg = 2131231118;
        public static final int ai_panel_title_bg = 2131231119;
        public static final int ai_send_btn = 2131231120;
        public static final int ai_send_btn_selector = 2131231121;
        public static final int bg_commend_list_end = 2131231148;
        public static final int bg_commend_list_start = 2131231149;
        public static final int ic_ai = 2131231267;
        public static final int ic_network_exception = 2131231461;
        public static final int sl_editor_ai_creation = 2131231966;
        public static final int sp_recommend_item_background_default = 2131231967;
        public static final int sp_recommend_item_bg_radius_20dp = 2131231968;
        public static final int vd_close_btn = 2131232024;
        public static final int vd_editor_ai_creation_active = 2131232025;
        public static final int vd_editor_ai_creation_packs = 2131232026;
        public static final int vd_recommend_error = 2131232027;
        public static final int vd_recommend_icon_arrow = 2131232028;
        public static final int vd_recommend_icon_letter = 2131232029;
        public static final int vd_recommend_icon_round_arrow = 2131232030;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ai_close_btn = 2131296375;
        public static final int ai_cmd_tag_content = 2131296376;
        public static final int ai_cmd_tag_icon = 2131296377;
        public static final int ai_cmd_tag_layout = 2131296378;
        public static final int ai_cmd_tag_mock_hint = 2131296379;
        public static final int ai_generating_rl = 2131296380;
        public static final int ai_generating_tips = 2131296381;
        public static final int ai_hover_ball = 2131296383;
        public static final int ai_input_et = 2131296384;
        public static final int ai_instruct_rc = 2131296385;
        public static final int ai_item_content = 2131296386;
        public static final int ai_item_content_ll = 2131296387;
        public static final int ai_item_footer = 2131296388;
        public static final int ai_item_footer_arrow = 2131296389;
        public static final int ai_item_footer_ll = 2131296390;
        public static final int ai_item_icon = 2131296391;
        public static final int ai_item_title = 2131296392;
        public static final int ai_item_title_ll = 2131296393;
        public static final int ai_output_layout = 2131296394;
        public static final int ai_recommend_loading_layout = 2131296395;
        public static final int ai_recommend_nestedScroll = 2131296396;
        public static final int ai_recommend_recyclerview = 2131296397;
        public static final int ai_send_iv = 2131296400;
        public static final int ai_stop_generating = 2131296401;
        public static final int ai_title_hover_ball = 2131296402;
        public static final int ai_title_text = 2131296403;
        public static final int aigc_hint = 2131296404;
        public static final int btn_retry = 2131296593;
        public static final int command_content_ll = 2131296654;
        public static final int continue_upload = 2131296765;
        public static final int edit_button = 2131296868;
        public static final int fake_ai_cmd_tag_content = 2131296945;
        public static final int fake_ai_cmd_tag_icon = 2131296946;
        public static final int fake_ai_cmd_tag_layout = 2131296947;
        public static final int input_container = 2131297105;
        public static final int iv = 2131297159;
        public static final int local_operate_layout = 2131297271;
        public static final int local_operate_recyclerview = 2131297272;
        public static final int local_view_list_end = 2131297273;
        public static final int local_view_list_start = 2131297274;
        public static final int markwon_drawables_scheduler = 2131297311;
        public static final int markwon_drawables_scheduler_last_text_hashcode = 2131297312;
        public static final int markwon_tables_scheduler = 2131297313;
        public static final int more_command_rv = 2131297367;
        public static final int nested_scroll_layout = 2131297418;
        public static final int nested_scroll_view = 2131297419;
        public static final int network_layout = 2131297434;
        public static final int output_view_scrollbar = 2131297532;
        public static final int panel_title_divider = 2131297537;
        public static final int pause = 2131297552;
        public static final int progress = 2131297604;
        public static final int progress_layout = 2131297610;
        public static final int progress_text = 2131297613;
        public static final int recommend_group_layout = 2131297640;
        public static final int recommend_item_error_layout = 2131297641;
        public static final int recommend_item_error_msg = 2131297642;
        public static final int recommend_item_function_layout = 2131297643;
        public static final int recommend_item_icon = 2131297644;
        public static final int recommend_item_loading_layout = 2131297645;
        public static final int recommend_item_loading_text = 2131297646;
        public static final int recommend_item_name = 2131297647;
        public static final int recommend_item_view = 2131297648;
        public static final int recommend_loading_title = 2131297649;
        public static final int recommend_name = 2131297650;
        public static final int recommend_retry_text = 2131297651;
        public static final int result_content = 2131297670;
        public static final int result_output_panel = 2131297671;
        public static final int retry = 2131297673;
        public static final int set_network = 2131297820;
        public static final int state_function_item_view = 2131297897;
        public static final int text = 2131297999;
        public static final int text_upload_panel = 2131298027;
        public static final int tip = 2131298042;
        public static final int upload = 2131298255;
        public static final int upload_layout = 2131298256;
        public static final int vd_recommend_error_img = 2131298272;
        public static final int vd_recommend_error_message_tv = 2131298273;
        public static final int view_list_end = 2131298291;
        public static final int view_list_start = 2131298292;

        private id() {
        }
    }

    public static final class layout {
        public static final int ai_cmd_tag_layout = 2131492909;
        public static final int ai_dialog_bottom_second_command = 2131492910;
        public static final int ai_item_content_layout = 2131492912;
        public static final int ai_item_footer_layout = 2131492913;
        public static final int ai_item_layout = 2131492914;
        public static final int ai_item_title_layout = 2131492915;
        public static final int ai_panel_title_layout = 2131492916;
        public static final int cmd_layout = 2131492941;
        public static final int customize_layout = 2131492986;
        public static final int file_upload_layout = 2131493031;
        public static final int recommend_item_layout_error = 2131493290;
        public static final int recommend_item_loading_layout = 2131493291;
        public static final int recommend_item_recommend_h_layout = 2131493292;
        public static final int recommend_item_recommend_v_layout = 2131493293;
        public static final int recommend_item_secondary_function_layout = 2131493294;
        public static final int recommend_item_state_function_layout = 2131493295;
        public static final int recommend_item_subtype_local_layout = 2131493296;
        public static final int recommend_item_view_backward_layout = 2131493297;
        public static final int recommend_item_view_layout = 2131493298;
        public static final int resule_output_layout = 2131493300;
        public static final int state_function_item_view = 2131493325;

        private layout() {
        }
    }

    public static final class raw {
        public static final int ai_generating_loading = 2131755008;

        private raw() {
        }
    }

    public static final class string {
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
        public static final int email_reply_prompt = 2131821286;
        public static final int gpt_chat_default_prompt = 2131821442;
        public static final int gpt_recommend_expand = 2131821443;
        public static final int gpt_recommend_replace = 2131821444;
        public static final int gpt_recommend_simplify = 2131821445;

        private string() {
        }
    }

    public static final class style {
        public static final int EditTextStyle = 2131886399;

        private style() {
        }
    }

    public static final class styleable {
        public static final int RecommendItemView_background = 0;
        public static final int RecommendItemView_icon0 = 1;
        public static final int RecommendItemView_layout = 2;
        public static final int RecommendItemView_name = 3;
        public static final int[] RecommendItemView = {2130968669, 2130969270, 2130969376, 2130969635};

        private styleable() {
        }
    }
}
