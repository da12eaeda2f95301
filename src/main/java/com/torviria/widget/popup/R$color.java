/*
 * Holds int identifiers for colour resources used by the popup list window: text, item background
 * selectors, dividers, menu background, shadow, mark and scrollbar thumb.
 */
package com.torviria.widget.popup;

public final class R$color {
   public static final int torviria_padtablet_vlistpopupwindow_item_normal_text_color_light_rom13_0 = 2131100534;
   /**
    * Several roles appear twice, once with a rom13 suffix and once with rom15; code choosing
    * between them must pick the field by that suffix, as nothing else here ties the two together.
    */
   public static final int torviria_vlistpopupwindow_group_divider_color_rom13_0 = 2131100699;
   public static final int torviria_vlistpopupwindow_group_divider_color_rom15_0 = 2131100700;
   /**
    * Background selectors exist in noglobaltheme and plain forms, and only the rom13_0 form has a
    * plain variant.
    */
   public static final int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom13_0 = 2131100701;
   public static final int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0 = 2131100702;
   public static final int torviria_vlistpopupwindow_item_background_selector_color_rom13_0 = 2131100703;
   public static final int torviria_vlistpopupwindow_item_mark_color_rom13_5 = 2131100704;
   public static final int torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0 = 2131100705;
   public static final int torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0 = 2131100706;
   public static final int torviria_vlistpopupwindow_menu_background_rom13_0 = 2131100707;
   public static final int torviria_vlistpopupwindow_menu_background_rom15_0 = 2131100708;
   public static final int torviria_vlistpopupwindow_normal_group_divider_color_rom15_0 = 2131100709;
   public static final int torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0 = 2131100710;
   public static final int torviria_vlistpopupwindow_popup_background_shadow_color_rom15_0 = 2131100711;
   public static final int torviria_vlistpopupwindow_scrollbar_thumbDrawable_color_rom13_5 = 2131100712;

   /**
    * Private so the class serves only as a holder of static constants.
    */
   private R$color() {
   }
}
