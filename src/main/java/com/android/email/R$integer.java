/*
 * Maps names to int ids of integer resources, one public static final field each, with values
 * rising by one from 2131361792 to 2131361911 in declaration order. Callers pass a field to
 * Resources.getInteger to get the configured number; the field never holds that number itself.
 * Because the fields are constant variables, Java copies their values into every class that reads
 * them when that class is built, so an id changed here takes effect in a caller only after the
 * caller is rebuilt. An id that matches no entry in the packaged resource table makes the lookup
 * throw Resources.NotFoundException.
 */
package com.android.email;

public final class R$integer {
    /**
     * For example, getInteger(abc_config_activityDefaultDur) reads the resource whose id is
     * 2131361792. Using the field itself as a duration would give a value over two billion
     * milliseconds.
     */
    public static final int abc_config_activityDefaultDur = 2131361792;
    public static final int abc_config_activityShortDur = 2131361793;
    public static final int app_bar_elevation_anim_duration = 2131361794;
    public static final int batch_progress_display_time = 2131361795;
    public static final int batch_progress_wait_time = 2131361796;
    public static final int bitmap_fade_animation_duration = 2131361797;
    public static final int bitmap_placeholder_animation_duration = 2131361798;
    public static final int bitmap_progress_animation_delay = 2131361799;
    public static final int bitmap_progress_animation_duration = 2131361800;
    public static final int bottom_sheet_slide_duration = 2131361801;
    public static final int cancel_button_image_alpha = 2131361802;
    public static final int config_tooltipAnimTime = 2131361803;
    /**
     * The px in these names describes the stored resource value; the ids themselves carry no unit.
     */
    public static final int conversation_desired_font_size_px = 2131361804;
    public static final int conversation_unstyled_font_size_px = 2131361805;
    public static final int conversation_webview_viewport_px = 2131361806;
    public static final int conversationview_min_show_loading = 2131361807;
    public static final int conversationview_show_loading_delay = 2131361808;
    public static final int design_snackbar_text_max_lines = 2131361809;
    public static final int design_tab_indicator_anim_duration_ms = 2131361810;
    public static final int dialog_animationDefaultDur = 2131361811;
    public static final int down_duration = 2131361812;
    public static final int fade_duration = 2131361813;
    public static final int fadein_cc_bcc_dur = 2131361814;
    public static final int hide_password_duration = 2131361815;
    public static final int html_conv_progress_display_time = 2131361816;
    public static final int html_conv_progress_wait_time = 2131361817;
    public static final int m3_btn_anim_delay_ms = 2131361818;
    public static final int m3_btn_anim_duration_ms = 2131361819;
    public static final int m3_card_anim_delay_ms = 2131361820;
    public static final int m3_card_anim_duration_ms = 2131361821;
    public static final int m3_chip_anim_duration = 2131361822;
    /**
     * Fields in this run are not ordered by the number in their names. m3_sys_motion_duration_1000
     * is 2131361824, one above m3_sys_motion_duration_100 and one below
     * m3_sys_motion_duration_150, so code must not infer a duration from an id's position.
     */
    public static final int m3_sys_motion_duration_100 = 2131361823;
    public static final int m3_sys_motion_duration_1000 = 2131361824;
    public static final int m3_sys_motion_duration_150 = 2131361825;
    public static final int m3_sys_motion_duration_200 = 2131361826;
    public static final int m3_sys_motion_duration_250 = 2131361827;
    public static final int m3_sys_motion_duration_300 = 2131361828;
    public static final int m3_sys_motion_duration_350 = 2131361829;
    public static final int m3_sys_motion_duration_400 = 2131361830;
    public static final int m3_sys_motion_duration_450 = 2131361831;
    public static final int m3_sys_motion_duration_50 = 2131361832;
    public static final int m3_sys_motion_duration_500 = 2131361833;
    public static final int m3_sys_motion_duration_550 = 2131361834;
    public static final int m3_sys_motion_duration_600 = 2131361835;
    public static final int m3_sys_motion_duration_700 = 2131361836;
    public static final int m3_sys_motion_duration_800 = 2131361837;
    public static final int m3_sys_motion_duration_900 = 2131361838;
    /**
     * m3_sys_motion_path, like material_motion_path below, sits among the durations but is looked
     * up by id in the same way; its value is not implied by its neighbours.
     */
    public static final int m3_sys_motion_path = 2131361839;
    public static final int material_motion_duration_long_1 = 2131361840;
    public static final int material_motion_duration_long_2 = 2131361841;
    public static final int material_motion_duration_medium_1 = 2131361842;
    public static final int material_motion_duration_medium_2 = 2131361843;
    public static final int material_motion_duration_short_1 = 2131361844;
    public static final int material_motion_duration_short_2 = 2131361845;
    public static final int material_motion_path = 2131361846;
    /**
     * Read these limits through getInteger before comparing a count with them, since a comparison
     * against the raw id would let any realistic count pass.
     */
    public static final int maxUnreadCount = 2131361847;
    public static final int max_auto_load_messages = 2131361848;
    public static final int mtrl_badge_max_character_count = 2131361849;
    public static final int mtrl_btn_anim_delay_ms = 2131361850;
    public static final int mtrl_btn_anim_duration_ms = 2131361851;
    public static final int mtrl_calendar_header_orientation = 2131361852;
    public static final int mtrl_calendar_selection_text_lines = 2131361853;
    public static final int mtrl_calendar_year_selector_span = 2131361854;
    public static final int mtrl_card_anim_delay_ms = 2131361855;
    public static final int mtrl_card_anim_duration_ms = 2131361856;
    public static final int mtrl_chip_anim_duration = 2131361857;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131361858;
    /**
     * The three mtrl_view ids are consecutive, 2131361859 to 2131361861, and are not visibility
     * codes themselves; code that needs a visibility value must read the resource first.
     */
    public static final int mtrl_view_gone = 2131361859;
    public static final int mtrl_view_invisible = 2131361860;
    public static final int mtrl_view_visible = 2131361861;
    /**
     * Suffixes such as rom13_0 and rom13_5 are part of the resource names. A caller picks a
     * variant by naming the field; nothing here chooses one at run time.
     */
    public static final int torviria_button_down_duration_rom13_0 = 2131361862;
    public static final int torviria_button_sub_text_font_rom13_0 = 2131361863;
    public static final int torviria_button_text_font_rom13_0 = 2131361864;
    public static final int torviria_button_up_duration_rom13_0 = 2131361865;
    public static final int torviria_seekbar_translate_time = 2131361866;
    public static final int torviria_vedittext_text_fontweight_rom13_5 = 2131361867;
    public static final int torviria_vlinearmenu_down_duration_rom13_5 = 2131361868;
    public static final int torviria_vlinearmenu_item_title_maxline_rom13_5 = 2131361869;
    public static final int torviria_vlinearmenu_max_itemcount_rom13_5 = 2131361870;
    public static final int torviria_vlinearmenu_tabletpad_max_itemcount_rom13_5 = 2131361871;
    public static final int torviria_vlinearmenu_up_duration_rom13_5 = 2131361872;
    public static final int torviria_vlistpopupwindow_animation_step_duration_exit_rom13_5 = 2131361873;
    public static final int torviria_vlistpopupwindow_animation_step_duration_rom13_5 = 2131361874;
    public static final int torviria_vlistpopupwindow_item_maxlines_rom13_5 = 2131361875;
    public static final int torviria_vtoolbar_menu_show_maxcount_rom13_5 = 2131361876;
    public static final int torviria_vtoolbar_subtitle_maxlines_rom13_5 = 2131361877;
    public static final int torviria_vtoolbar_title_maxlines_rom13_5 = 2131361878;
    /**
     * These weight ids follow the torviria run without a gap, from 2131361879 for
     * os_2_0_text_weight_50 up to 2131361886 for os_2_0_text_weight_90, and there is no field for
     * a weight of 85.
     */
    public static final int os_2_0_text_weight_50 = 2131361879;
    public static final int os_2_0_text_weight_55 = 2131361880;
    public static final int os_2_0_text_weight_60 = 2131361881;
    public static final int os_2_0_text_weight_65 = 2131361882;
    public static final int os_2_0_text_weight_70 = 2131361883;
    public static final int os_2_0_text_weight_75 = 2131361884;
    public static final int os_2_0_text_weight_80 = 2131361885;
    public static final int os_2_0_text_weight_90 = 2131361886;
    public static final int scroll_data = 2131361887;
    public static final int scroll_item_align = 2131361888;
    public static final int scroll_items_align = 2131361889;
    public static final int scroll_maximum_width_text_position = 2131361890;
    public static final int scroll_selected_item_position = 2131361891;
    public static final int scroll_visible_item_count = 2131361892;
    public static final int show_password_duration = 2131361893;
    public static final int status_bar_notification_info_maxnum = 2131361894;
    /**
     * Separate ids exist for the default, landscape and pad heights, and each field resolves only
     * its own resource, so choosing among them is left to the caller.
     */
    public static final int tab_main_height = 2131361895;
    public static final int tab_main_height_landscape = 2131361896;
    public static final int tab_main_height_pad = 2131361897;
    public static final int tab_main_text_weight_rom13_0 = 2131361898;
    public static final int tab_main_text_weight_rom14_0 = 2131361899;
    public static final int tab_sub_button_style_height = 2131361900;
    public static final int tab_sub_height = 2131361901;
    /**
     * The toast bar has separate min and max duration ids, so any clamping of a duration between
     * their values has to happen after both are read.
     */
    public static final int toast_bar_animation_duration_ms = 2131361902;
    public static final int toast_bar_max_duration_ms = 2131361903;
    public static final int toast_bar_min_duration_ms = 2131361904;
    public static final int undo_notification_timeout = 2131361905;
    public static final int up_duration = 2131361906;
    public static final int vigour_seekbar_shrengthen_time = 2131361907;
    public static final int vigour_seekbar_shrink_time = 2131361908;
    public static final int vivo_upgrade_version_pre_visiable = 2131361909;
    public static final int webview_initial_delay = 2131361910;
    public static final int widgetScrollbarDefaultDelayBeforeFade = 2131361911;

    /**
     * The private constructor means the class only carries constants and cannot be instantiated
     * from other classes.
     */
    private R$integer() {
    }
}
