/*
 * Each value is only an integer key; the values ascend in declaration order from 2131296657 to
 * 2131298321.
 */
package com.torviria.widget.search;

/**
 * View ids used to find child views; compat_latest and compat_rom11 are separate ids from the
 * vigour_search and torviria_vsearch2 child view ids.
 */
public final class R$id {
   /**
    * compat_latest and compat_rom11 are adjacent values, 2131296657 and 2131296658.
    */
   public static final int compat_latest = 2131296657;
   public static final int compat_rom11 = 2131296658;
   /**
    * facial and linear are single-word ids outside the prefixed groups.
    */
   public static final int facial = 2131296943;
   public static final int linear = 2131297226;
   /**
    * The three torviria_vsearch2 ids are consecutive, 2131297499 to 2131297501, following their
    * name order.
    */
   public static final int torviria_vsearch2_back_img = 2131297499;
   public static final int torviria_vsearch2_end_func_icon = 2131297500;
   public static final int torviria_vsearch2_start_func_icon = 2131297501;
   /**
    * The ten vigour_search ids run consecutively from 2131298312 to 2131298321 in name order.
    */
   public static final int vigour_search_btn = 2131298312;
   public static final int vigour_search_category_btn = 2131298313;
   public static final int vigour_search_clear_image = 2131298314;
   public static final int vigour_search_content = 2131298315;
   public static final int vigour_search_edit = 2131298316;
   public static final int vigour_search_first_image = 2131298317;
   public static final int vigour_search_indicator_image = 2131298318;
   public static final int vigour_search_right_btn = 2131298319;
   public static final int vigour_search_second_image = 2131298320;
   public static final int vigour_search_text_switcher = 2131298321;

   private R$id() {
   }
}
