package com.android.email;

/**
 * Holds the integer IDs of dimension resources, one static final int per resource name. Each value
 * is a compile-time constant, so any class that reads one gets the number copied into its own
 * bytecode. Changing a value here without rebuilding every class that uses it leaves those classes
 * with the old ID, which can silently point at a different resource.
 */
public final class R$dimen {
    /**
     * Each value is a packed 32-bit Android resource ID, not a size. For 0x7f0706ad the top byte
     * 0x7f is the package, the next byte 0x07 is the resource type shared by every entry in this
     * class, and the low 16 bits 0x06ad are the entry index, 1709. To get the actual size, pass
     * the ID to the Resources dimension lookups, which return the value for the current
     * configuration. Using the int directly as pixels gives a meaningless number.
     */
    public static final int torviria_vlistitem_content_singleline_with_icon_min_height_rom13_5 = 0x7f0706ad;
    /**
     * The entry indices rise by exactly one from line to line, in name order. The indices must
     * match the resource table packaged with the app. Inserting, removing or renaming one constant
     * by hand shifts every ID after it, so resource lookups through those later IDs would return
     * the wrong entries.
     */
    public static final int torviria_vlistitem_divider_line_height_pad_rom15_0 = 0x7f0706ae;
    /**
     * Names differing only in a suffix, such as pad_rom15_0 here and rom13_5 on this line, are
     * separate resources with their own IDs. Picking between them is left to the calling code and
     * is not done by this class.
     */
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
    /**
     * The four corner radius entries, leve0 through leve3, sit on consecutive indices 0x06c5 to
     * 0x06c8. Code must still reference each one by its name. Computing one from another by adding
     * an offset depends on the current sort order and breaks as soon as a name is added in
     * between.
     */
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
    /**
     * This count is declared as a dimension resource like its neighbours. Its ID is read through
     * the same dimension lookup as the sizes around it, so the returned value follows the same
     * configuration rules as any other dimension entry.
     */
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
    /**
     * This constant starts the names with the next prefix in sort order, and its index is 0x06f4,
     * which is 1780. The run of indices is unbroken from the first constant through this one: 1780
     * minus 1709 equals the 71 entries before it.
     */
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
    /**
     * Pairs such as fos14 and rom13_5 for the arrow height are independent IDs. Resolving one
     * never falls back to the other.
     */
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
    /**
     * This is the last constant, with entry index 0x0785, which is 1925. From 1709 to 1925
     * inclusive that makes 217 IDs, one for each constant in the class. No two constants share an
     * ID, so each name maps to exactly one resource.
     */
    public static final int torviria_vtoolbar_titleview_nonavigation_inset_start_landstyle_rom13_5 = 0x7f070785;

}
