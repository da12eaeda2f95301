/*
 * Seven drawable resource ids, consecutive from 2131231746 to 2131231752. The clear and search
 * icons each have a dark and a light id.
 */
package com.torviria.widget.search;

public final class R$drawable {
   public static final int torviria_vsearchview2_back_icon_rom13_5 = 2131231746;
   public static final int torviria_vsearchview_2_content_bg_rom13_0 = 2131231747;
   public static final int torviria_vsearchview_icon_clear_dark_rom13_0 = 2131231748;
   public static final int torviria_vsearchview_icon_clear_light_rom13_0 = 2131231749;
   public static final int torviria_vsearchview_icon_search_dark_rom13_0 = 2131231750;
   public static final int torviria_vsearchview_text_cursor_rom13_0 = 2131231751;
   /**
    * The light search icon's name has an extra view_ segment that its dark counterpart lacks.
    */
   public static final int torviria_vsearchview_view_icon_search_light_rom13_0 = 2131231752;

   private R$drawable() {
   }
}
