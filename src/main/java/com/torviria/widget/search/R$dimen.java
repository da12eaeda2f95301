/*
 * Holds 57 dimension resource ids for the search views, running consecutively from 2131166688 to
 * 2131166744 in declaration order. Each field names a resource rather than a length: a size comes
 * from resolving it through Resources, for example with getDimensionPixelSize, which converts the
 * stored unit to pixels for the current display. As compile-time constants the values are copied
 * into every class that reads them, so a changed id needs those classes rebuilt.
 */
package com.torviria.widget.search;

public final class R$dimen {
   public static final int torviria_search2_clear_button_padding_rom13_0 = 2131166688;
   public static final int torviria_search2_content_corner_radius_default_rom13_0 = 2131166689;
   /**
    * The two ids with the originui_ prefix sit inside the torviria_search2 corner radius group and
    * continue its numbering without a gap, so a search by the torviria_ prefix alone misses them.
    */
   public static final int originui_search2_content_corner_radius_level_2_rom13_0 = 2131166690;
   public static final int originui_search2_content_corner_radius_level_3_rom13_0 = 2131166691;
   /**
    * The small corner radius is the only one in its group suffixed rom14_0; default and the two
    * levels use rom13_0.
    */
   public static final int torviria_search2_content_corner_radius_small_rom14_0 = 2131166692;
   public static final int torviria_search2_content_margin_bottom_rom13_0 = 2131166693;
   public static final int torviria_search2_content_margin_end_active_rom13_5 = 2131166694;
   public static final int torviria_search2_content_margin_end_normal_rom13_5 = 2131166695;
   public static final int torviria_search2_content_margin_start_rom13_5 = 2131166696;
   public static final int torviria_search2_content_margin_top_rom13_0 = 2131166697;
   public static final int torviria_search2_content_minHeight_rom13_0 = 2131166698;
   public static final int torviria_search2_first_button_padding_rom13_0 = 2131166699;
   public static final int torviria_search2_padding_bottom_rom13_0 = 2131166700;
   public static final int torviria_search2_padding_end_rom13_0 = 2131166701;
   public static final int torviria_search2_padding_start_rom13_0 = 2131166702;
   public static final int torviria_search2_padding_top_rom13_0 = 2131166703;
   public static final int torviria_search2_search_back_image_margin_top_rom13_0 = 2131166704;
   public static final int torviria_search2_search_back_image_width_height_rom13_0 = 2131166705;
   public static final int torviria_search2_search_btn_margin_start_rom13_0 = 2131166706;
   public static final int torviria_search2_search_btn_margin_top_rom13_0 = 2131166707;
   public static final int torviria_search2_search_func_btn_margin_top_rom13_0 = 2131166708;
   public static final int torviria_search2_search_image_padding_end_rom13_0 = 2131166709;
   /**
    * The _pad_ padding-start id (2131166710) is a separate resource from the plain one below
    * (2131166711); changing one leaves the other as it was.
    */
   public static final int torviria_search2_search_image_padding_start_pad_rom13_0 = 2131166710;
   public static final int torviria_search2_search_image_padding_start_rom13_0 = 2131166711;
   public static final int torviria_search2_view_button_text_size_rom13_0 = 2131166712;
   public static final int torviria_search2_view_min_height_rom13_0 = 2131166713;
   public static final int torviria_search_content_min_height_rom13_0 = 2131166714;
   public static final int torviria_search_disabled_alpha_rom13_0 = 2131166715;
   /**
    * Like the padding pair above, the divider height has a _pad_ id, here suffixed rom15_0, beside
    * the rom13_0 one.
    */
   public static final int torviria_search_divider_height_pad_rom15_0 = 2131166716;
   public static final int torviria_search_divider_height_rom13_0 = 2131166717;
   public static final int torviria_search_image_margin_end_rom13_0 = 2131166718;
   public static final int torviria_search_line_stroke_width_rom13_0 = 2131166719;
   public static final int torviria_search_pressed_alpha_rom13_0 = 2131166720;
   public static final int torviria_search_right_button_margin_start_rom13_0 = 2131166721;
   public static final int torviria_search_right_button_padding_end_rom13_0 = 2131166722;
   public static final int torviria_search_right_button_padding_start_rom13_0 = 2131166723;
   public static final int torviria_search_view_button_max_width_rom13_0 = 2131166724;
   public static final int torviria_search_view_button_min_width_rom13_0 = 2131166725;
   public static final int torviria_search_view_button_text_size_rom13_0 = 2131166726;
   public static final int torviria_search_view_content_margin_bottom_rom13_0 = 2131166727;
   public static final int torviria_search_view_content_margin_top_rom13_0 = 2131166728;
   public static final int torviria_search_view_edit_text_size_rom13_0 = 2131166729;
   public static final int torviria_search_view_gap_length_rom13_0 = 2131166730;
   public static final int torviria_search_view_image_margin_end_rom13_0 = 2131166731;
   /**
    * Landscape padding start and end are separate from the padding_start and padding_end ids
    * further down, which belong to the same search_view group.
    */
   public static final int torviria_search_view_landscape_padding_end_rom13_0 = 2131166732;
   public static final int torviria_search_view_landscape_padding_start_rom13_0 = 2131166733;
   public static final int torviria_search_view_min_height_rom13_0 = 2131166734;
   public static final int torviria_search_view_padding_bottom_rom13_0 = 2131166735;
   /**
    * padding_end (2131166736) and padding_right (2131166737) are two distinct ids that resolve
    * independently.
    */
   public static final int torviria_search_view_padding_end_rom13_0 = 2131166736;
   public static final int torviria_search_view_padding_right_rom13_0 = 2131166737;
   public static final int torviria_search_view_padding_start_rom13_0 = 2131166738;
   public static final int torviria_search_view_padding_top_rom13_0 = 2131166739;
   /**
    * Scroll maximum and minimum distances are two ids; their values give no order between the
    * lengths they name, since max (2131166740) is simply declared first.
    */
   public static final int torviria_search_view_scroll_max_distance_rom13_0 = 2131166740;
   public static final int torviria_search_view_scroll_min_distance_rom13_0 = 2131166741;
   public static final int torviria_search_view_search_content_min_height_rom13_0 = 2131166742;
   public static final int torviria_search_view_search_image_padding_rom13_0 = 2131166743;
   public static final int torviria_search_view_stroke_width_rom13_0 = 2131166744;

   private R$dimen() {
   }
}
