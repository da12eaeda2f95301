package com.android.email;

/**
 * Each constant is an Android resource ID for a dimension resource, passed to calls such as
 * Resources.getDimension or getDimensionPixelSize rather than used as a size itself. The IDs
 * follow the 0xPPTTEEEE layout: for 0x7f0705ca, 0x7f is the app package, 0x07 is the type shared
 * by every entry here, and 0x05ca is the entry index. The IDs are reassigned whenever resources
 * are added or removed, so they must not be stored, persisted or compared across builds.
 */
public final class R$dimen {
    /**
     * Entry indexes run without gaps from 0x05ca on this line to 0x06ac at the end, one per
     * constant in name order. Adding or renaming a resource shifts every ID after it.
     */
    public static final int torviria_pad_blank_bottom_button_marginb_has_navigation_portrait_rom13_5 = 0x7f0705ca;
    public static final int torviria_pad_blank_bottom_button_marginb_no_navigation_landscape_rom13_5 = 0x7f0705cb;
    public static final int torviria_pad_blank_bottom_button_marginb_no_navigation_portrait_rom13_5 = 0x7f0705cc;
    public static final int torviria_pad_blank_bottom_button_margint_rom13_5 = 0x7f0705cd;
    public static final int torviria_pad_blank_button_margin_top_rom13_5 = 0x7f0705ce;
    public static final int torviria_pad_blank_center_button_max_width_rom13_5 = 0x7f0705cf;
    public static final int torviria_pad_blank_center_button_min_height_rom13_5 = 0x7f0705d0;
    public static final int torviria_pad_blank_center_button_min_width_rom13_5 = 0x7f0705d1;
    public static final int torviria_pad_blank_icon_min_rom13_5 = 0x7f0705d2;
    public static final int torviria_pad_blank_text_margin_top_rom13_5 = 0x7f0705d3;
    public static final int torviria_pad_blank_text_size_rom13_5 = 0x7f0705d4;
    public static final int torviria_pad_landscape_about_preference_margin_top_rom13_5 = 0x7f0705d5;
    public static final int torviria_pad_modal_dialog_about_app_info_padding_top_rom13_5 = 0x7f0705d6;
    public static final int torviria_pad_modal_dialog_about_copy_right_margin_bottom_rom13_5 = 0x7f0705d7;
    public static final int torviria_pad_modal_dialog_about_preference_margin_top_rom13_5 = 0x7f0705d8;
    public static final int torviria_pad_modal_dialog_has_preference_about_app_info_padding_top_rom13_5 = 0x7f0705d9;
    /**
     * This is the only pad entry with a rom13_0 suffix among rom13_5 neighbours. The ID is still
     * simply the next index, 0x05da.
     */
    public static final int torviria_pad_spinner_popup_item_minWidth_rom13_0 = 0x7f0705da;
    public static final int torviria_pad_vertical_screen_split_about_app_info_padding_top_rom13_5 = 0x7f0705db;
    public static final int torviria_pad_vertical_screen_split_about_preference_margin_top_rom13_5 = 0x7f0705dc;
    public static final int torviria_progress_mtrl_progress_indicator_inset = 0x7f0705dd;
    public static final int torviria_progress_mtrl_progress_size = 0x7f0705de;
    public static final int torviria_progress_mtrl_progress_track_thickness = 0x7f0705df;
    public static final int torviria_search2_clear_button_padding_rom13_0 = 0x7f0705e0;
    public static final int torviria_search2_content_corner_radius_default_rom13_0 = 0x7f0705e1;
    public static final int originui_search2_content_corner_radius_level_2_rom13_0 = 0x7f0705e2;
    public static final int originui_search2_content_corner_radius_level_3_rom13_0 = 0x7f0705e3;
    public static final int torviria_search2_content_corner_radius_small_rom14_0 = 0x7f0705e4;
    public static final int torviria_search2_content_margin_bottom_rom13_0 = 0x7f0705e5;
    public static final int torviria_search2_content_margin_end_active_rom13_5 = 0x7f0705e6;
    public static final int torviria_search2_content_margin_end_normal_rom13_5 = 0x7f0705e7;
    public static final int torviria_search2_content_margin_start_rom13_5 = 0x7f0705e8;
    public static final int torviria_search2_content_margin_top_rom13_0 = 0x7f0705e9;
    public static final int torviria_search2_content_minHeight_rom13_0 = 0x7f0705ea;
    public static final int torviria_search2_first_button_padding_rom13_0 = 0x7f0705eb;
    public static final int torviria_search2_padding_bottom_rom13_0 = 0x7f0705ec;
    public static final int torviria_search2_padding_end_rom13_0 = 0x7f0705ed;
    public static final int torviria_search2_padding_start_rom13_0 = 0x7f0705ee;
    public static final int torviria_search2_padding_top_rom13_0 = 0x7f0705ef;
    public static final int torviria_search2_search_back_image_margin_top_rom13_0 = 0x7f0705f0;
    public static final int torviria_search2_search_back_image_width_height_rom13_0 = 0x7f0705f1;
    public static final int torviria_search2_search_btn_margin_start_rom13_0 = 0x7f0705f2;
    public static final int torviria_search2_search_btn_margin_top_rom13_0 = 0x7f0705f3;
    public static final int torviria_search2_search_func_btn_margin_top_rom13_0 = 0x7f0705f4;
    public static final int torviria_search2_search_image_padding_end_rom13_0 = 0x7f0705f5;
    public static final int torviria_search2_search_image_padding_start_pad_rom13_0 = 0x7f0705f6;
    public static final int torviria_search2_search_image_padding_start_rom13_0 = 0x7f0705f7;
    public static final int torviria_search2_view_button_text_size_rom13_0 = 0x7f0705f8;
    public static final int torviria_search2_view_min_height_rom13_0 = 0x7f0705f9;
    public static final int torviria_search_content_min_height_rom13_0 = 0x7f0705fa;
    /**
     * Despite the alpha in its name, this is a dimension ID like the rest. How the stored value is
     * read and scaled is decided where the ID is used.
     */
    public static final int torviria_search_disabled_alpha_rom13_0 = 0x7f0705fb;
    public static final int torviria_search_divider_height_pad_rom15_0 = 0x7f0705fc;
    public static final int torviria_search_divider_height_rom13_0 = 0x7f0705fd;
    public static final int torviria_search_image_margin_end_rom13_0 = 0x7f0705fe;
    public static final int torviria_search_line_stroke_width_rom13_0 = 0x7f0705ff;
    public static final int torviria_search_pressed_alpha_rom13_0 = 0x7f070600;
    public static final int torviria_search_right_button_margin_start_rom13_0 = 0x7f070601;
    public static final int torviria_search_right_button_padding_end_rom13_0 = 0x7f070602;
    public static final int torviria_search_right_button_padding_start_rom13_0 = 0x7f070603;
    public static final int torviria_search_view_button_max_width_rom13_0 = 0x7f070604;
    public static final int torviria_search_view_button_min_width_rom13_0 = 0x7f070605;
    public static final int torviria_search_view_button_text_size_rom13_0 = 0x7f070606;
    public static final int torviria_search_view_content_margin_bottom_rom13_0 = 0x7f070607;
    public static final int torviria_search_view_content_margin_top_rom13_0 = 0x7f070608;
    public static final int torviria_search_view_edit_text_size_rom13_0 = 0x7f070609;
    public static final int torviria_search_view_gap_length_rom13_0 = 0x7f07060a;
    public static final int torviria_search_view_image_margin_end_rom13_0 = 0x7f07060b;
    public static final int torviria_search_view_landscape_padding_end_rom13_0 = 0x7f07060c;
    public static final int torviria_search_view_landscape_padding_start_rom13_0 = 0x7f07060d;
    public static final int torviria_search_view_min_height_rom13_0 = 0x7f07060e;
    public static final int torviria_search_view_padding_bottom_rom13_0 = 0x7f07060f;
    public static final int torviria_search_view_padding_end_rom13_0 = 0x7f070610;
    public static final int torviria_search_view_padding_right_rom13_0 = 0x7f070611;
    public static final int torviria_search_view_padding_start_rom13_0 = 0x7f070612;
    public static final int torviria_search_view_padding_top_rom13_0 = 0x7f070613;
    public static final int torviria_search_view_scroll_max_distance_rom13_0 = 0x7f070614;
    public static final int torviria_search_view_scroll_min_distance_rom13_0 = 0x7f070615;
    public static final int torviria_search_view_search_content_min_height_rom13_0 = 0x7f070616;
    public static final int torviria_search_view_search_image_padding_rom13_0 = 0x7f070617;
    public static final int torviria_search_view_stroke_width_rom13_0 = 0x7f070618;
    /**
     * The "leve" spelling is part of the resource name and must match exactly wherever the ID is
     * looked up, since the field name is the only link to the resource.
     */
    public static final int torviria_sheet_corner_radius_leve0_rom13_5 = 0x7f070619;
    public static final int torviria_sheet_corner_radius_leve1_rom13_5 = 0x7f07061a;
    public static final int torviria_sheet_corner_radius_leve2_rom13_5 = 0x7f07061b;
    public static final int torviria_sheet_corner_radius_leve3_rom13_5 = 0x7f07061c;
    public static final int torviria_sideslip_editormode_check_margin_rom14_0 = 0x7f07061d;
    public static final int torviria_sideslip_editormode_check_range_rom14_0 = 0x7f07061e;
    public static final int torviria_sideslip_editormode_leftpadding_rom13_5 = 0x7f07061f;
    public static final int torviria_sideslip_editormode_rightpadding_rom13_5 = 0x7f070620;
    public static final int torviria_sideslip_editormode_toppadding_rom13_5 = 0x7f070621;
    public static final int torviria_snackbar_action_text_color_alpha_rom13_5 = 0x7f070622;
    public static final int torviria_snackbar_background_corner_rom13_5 = 0x7f070623;
    public static final int torviria_snackbar_bottom_distance_rom13_5 = 0x7f070624;
    public static final int torviria_snackbar_padding_vertical_2lines_rom13_5 = 0x7f070625;
    public static final int torviria_snackbar_padding_vertical_rom13_5 = 0x7f070626;
    /**
     * Pairs such as rom13_0 and rom15_0 are separate resources with distinct IDs, here 0x0627 and
     * 0x0628. Choosing between them happens in calling code, not here.
     */
    public static final int torviria_spinner_divider_height_rom13_0 = 0x7f070627;
    public static final int torviria_spinner_divider_height_rom15_0 = 0x7f070628;
    public static final int torviria_spinner_divider_margin_start_rom13_0 = 0x7f070629;
    public static final int torviria_spinner_divider_margin_start_rom15_0 = 0x7f07062a;
    public static final int torviria_spinner_divider_margin_top_rom13_0 = 0x7f07062b;
    public static final int torviria_spinner_divider_margin_top_rom15_0 = 0x7f07062c;
    public static final int torviria_spinner_drawable_padding_rom13_0 = 0x7f07062d;
    public static final int torviria_spinner_menu_item_padding_top_bottom_rom13_0 = 0x7f07062e;
    public static final int torviria_spinner_menu_item_padding_top_bottom_rom15_0 = 0x7f07062f;
    public static final int torviria_spinner_menu_list_radius_rom13_0 = 0x7f070630;
    public static final int torviria_spinner_normal_divider_height_rom15_0 = 0x7f070631;
    public static final int torviria_spinner_one_item_padding_rom13_0 = 0x7f070632;
    public static final int torviria_spinner_pad_normal_divider_height_rom15_0 = 0x7f070633;
    public static final int torviria_spinner_popup_elevation_rom13_0 = 0x7f070634;
    public static final int torviria_spinner_popup_item_margin_end_rom13_0 = 0x7f070635;
    public static final int torviria_spinner_popup_item_margin_start_rom13_0 = 0x7f070636;
    public static final int torviria_spinner_popup_item_minHeight_rom13_0 = 0x7f070637;
    public static final int torviria_spinner_popup_item_minWidth_rom13_0 = 0x7f070638;
    public static final int torviria_spinner_popup_item_text_size_rom13_0 = 0x7f070639;
    public static final int torviria_spinner_popup_margin_top_rom13_0 = 0x7f07063a;
    public static final int torviria_spinner_popup_maxwidth_rom13_0 = 0x7f07063b;
    public static final int torviria_spinner_tick_height_rom13_0 = 0x7f07063c;
    public static final int torviria_spinner_tick_width_rom13_0 = 0x7f07063d;
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_height = 0x7f07063e;
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_marginbottom = 0x7f07063f;
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_marginend = 0x7f070640;
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_marginstart = 0x7f070641;
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_margintop = 0x7f070642;
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_size = 0x7f070643;
    public static final int torviria_timepicker_button_panel_bottom_margin = 0x7f070644;
    public static final int torviria_timepicker_button_panel_top_margin = 0x7f070645;
    public static final int torviria_timepicker_button_panel_top_stub = 0x7f070646;
    public static final int torviria_timepicker_dialog_marginend = 0x7f070647;
    public static final int torviria_timepicker_title_bottom_margin = 0x7f070648;
    public static final int torviria_vblur_linearlayout_divider_height_rom13_0 = 0x7f070649;
    public static final int torviria_vblur_linearlayout_divider_height_rom15_0 = 0x7f07064a;
    public static final int torviria_vclickdrawable_radius = 0x7f07064b;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_height_rom15_0 = 0x7f07064c;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_off_height_rom15_0 = 0x7f07064d;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_off_line_width_rom15_0 = 0x7f07064e;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_width_rom15_0 = 0x7f07064f;
    public static final int torviria_vcomponents_vmoveboolbutton_padding_left_rom15_0 = 0x7f070650;
    public static final int torviria_vcomponents_vmoveboolbutton_padding_top_rom15_0 = 0x7f070651;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_line_width_rom15_0 = 0x7f070652;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_off_r_rom15_0 = 0x7f070653;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_on_r_rom15_0 = 0x7f070654;
    public static final int torviria_vcomponents_vprogressbar_horizontal_height = 0x7f070655;
    /**
     * Names with "5dp" or "0dp" are just labels. The actual size comes from the resource value,
     * which can differ from the name.
     */
    public static final int torviria_vedittext_bg_stroke_bottomline_height_5dp_paddingbottom_rom13_5 = 0x7f070656;
    public static final int torviria_vedittext_bg_stroke_bottomline_height_5dp_rom13_5 = 0x7f070657;
    public static final int torviria_vedittext_bg_stroke_bottomline_height_rom13_5 = 0x7f070658;
    public static final int torviria_vedittext_bg_stroke_bottomline_height_rom15_0 = 0x7f070659;
    public static final int torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5 = 0x7f07065a;
    public static final int torviria_vedittext_bg_stroke_round_height_0dp_rom13_5 = 0x7f07065b;
    public static final int torviria_vedittext_bg_stroke_round_height_rom13_5 = 0x7f07065c;
    public static final int torviria_vedittext_bg_stroke_round_height_rom15_0 = 0x7f07065d;
    public static final int torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom13_5 = 0x7f07065e;
    public static final int torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom15_0 = 0x7f07065f;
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
    /**
     * This is the only rom12_0 entry in the block. It resolves the same way as every other ID
     * here.
     */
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
    /**
     * The 1_4, 5_6 and 7 variants are three independent resources with consecutive IDs 0x069b to
     * 0x069d. Nothing here ties them to any count.
     */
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
}
