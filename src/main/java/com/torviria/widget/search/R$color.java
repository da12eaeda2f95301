/*
 * Holds the color resource ids of the search views: nineteen values running consecutively from
 * 2131100729 to 2131100747 in declaration order. Each is a handle to resolve through Resources or
 * ContextCompat.getColor, not a color value to draw with.
 */
package com.torviria.widget.search;

public final class R$color {
   public static final int torviria_vsearchview2_back_icon_color_rom13_5 = 2131100729;
   public static final int torviria_vsearchview_2_content_background_color_rom13_0 = 2131100730;
   public static final int torviria_vsearchview_2_right_button_color_rom13_0 = 2131100731;
   public static final int torviria_vsearchview_bg_card_style_color_rom13_0 = 2131100732;
   public static final int torviria_vsearchview_bg_color_rom13_0 = 2131100733;
   /**
    * The category button has its own fill and text color ids, next to each other at 2131100734 and
    * 2131100735.
    */
   public static final int torviria_vsearchview_category_button_fill_color = 2131100734;
   public static final int torviria_vsearchview_category_button_text_color = 2131100735;
   public static final int torviria_vsearchview_divider_color_rom13_0 = 2131100736;
   public static final int torviria_vsearchview_edit_text_color_rom13_0 = 2131100737;
   public static final int torviria_vsearchview_highlight_inverse_light_rom13_0 = 2131100738;
   public static final int torviria_vsearchview_hint_text_color_rom13_0 = 2131100739;
   /**
    * Dark and light result backgrounds are two separate ids; this class does not choose between
    * them.
    */
   public static final int torviria_vsearchview_result_background_dark_rom13_0 = 2131100740;
   public static final int torviria_vsearchview_result_background_light_rom13_0 = 2131100741;
   public static final int torviria_vsearchview_right_button_color_rom13_0 = 2131100742;
   public static final int torviria_vsearchview_right_button_line_rom13_0 = 2131100743;
   /**
    * The rom13_0 and rom14_0 variants here, and those for the search content line below, are
    * distinct ids one value apart.
    */
   public static final int torviria_vsearchview_right_button_line_rom14_0 = 2131100744;
   public static final int torviria_vsearchview_search_content_line_rom13_0 = 2131100745;
   public static final int torviria_vsearchview_search_content_line_rom14_0 = 2131100746;
   public static final int torviria_vsearchview_text_cursor_color_rom13_0 = 2131100747;

   private R$color() {
   }
}
