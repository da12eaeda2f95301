/*
 * Holds int identifiers for dimension resources that size and place the popup list window: corner
 * radii, drop-down offsets, elevation, item margins and paddings, minimum and maximum sizes, icon
 * and text sizes, divider heights and margins, and limits on height and shown item count. Separate
 * entries cover tabletpad layouts and a landstyle variant, and many roles have both rom13_5 and
 * rom15_0 forms.
 */
package com.torviria.widget.popup;

public final class R$dimen {
   /**
    * Four corner radius levels, numbered leve0 to leve3 as spelled in the names.
    */
   public static final int torviria_vlistpopupwindow_corner_radius_leve0_rom13_5 = 2131166917;
   public static final int torviria_vlistpopupwindow_corner_radius_leve1_rom13_5 = 2131166918;
   public static final int torviria_vlistpopupwindow_corner_radius_leve2_rom13_5 = 2131166919;
   public static final int torviria_vlistpopupwindow_corner_radius_leve3_rom13_5 = 2131166920;
   /**
    * Drop-down offsets are split by anchor, vlinearmenuview or vtoolbar, with an offsethor and an
    * offsetver value for each, four in total.
    */
   public static final int torviria_vlistpopupwindow_default_dropdown_offsethor_vlinearmenuview_rom13_5 = 2131166921;
   public static final int torviria_vlistpopupwindow_default_dropdown_offsethor_vtoolbar_rom13_5 = 2131166922;
   public static final int torviria_vlistpopupwindow_default_dropdown_offsetver_vlinearmenuview_rom13_5 = 2131166923;
   public static final int torviria_vlistpopupwindow_default_dropdown_offsetver_vtoolbar_rom13_5 = 2131166924;
   public static final int torviria_vlistpopupwindow_elevation_rom13_5 = 2131166925;
   /**
    * Divider margins have start and end entries, each in rom13_5 and rom15_0 forms.
    */
   public static final int torviria_vlistpopupwindow_item_divider_margin_end_rom13_5 = 2131166926;
   public static final int torviria_vlistpopupwindow_item_divider_margin_end_rom15_0 = 2131166927;
   public static final int torviria_vlistpopupwindow_item_divider_margin_start_rom13_5 = 2131166928;
   public static final int torviria_vlistpopupwindow_item_divider_margin_start_rom15_0 = 2131166929;
   /**
    * The left icon size has its own end-margin entry; right icon and right selected icon sizes
    * follow further down.
    */
   public static final int torviria_vlistpopupwindow_item_left_icon_size_marginend_rom13_5 = 2131166930;
   public static final int torviria_vlistpopupwindow_item_left_icon_size_rom13_5 = 2131166931;
   public static final int torviria_vlistpopupwindow_item_margin_end_rom13_5 = 2131166932;
   /**
    * A separate end margin is kept for items showing the dot, beside the plain end margin.
    */
   public static final int torviria_vlistpopupwindow_item_margin_end_showdot_rom13_5 = 2131166933;
   public static final int torviria_vlistpopupwindow_item_margin_start_rom13_5 = 2131166934;
   public static final int torviria_vlistpopupwindow_item_maxWidth_rom13_5 = 2131166935;
   /**
    * Minimum height has a landstyle form next to the default; minimum and maximum width have one
    * form each here, with a tabletpad minimum width further down.
    */
   public static final int torviria_vlistpopupwindow_item_minHeight_landstyle_rom13_5 = 2131166936;
   public static final int torviria_vlistpopupwindow_item_minHeight_rom13_5 = 2131166937;
   public static final int torviria_vlistpopupwindow_item_minWidth_rom13_5 = 2131166938;
   public static final int torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom13_5 = 2131166939;
   public static final int torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom15_0 = 2131166940;
   public static final int torviria_vlistpopupwindow_item_right_icon_size_rom13_5 = 2131166941;
   public static final int torviria_vlistpopupwindow_item_right_selected_icon_size_rom13_5 = 2131166942;
   public static final int torviria_vlistpopupwindow_item_text_size_rom13_5 = 2131166943;
   public static final int torviria_vlistpopupwindow_item_title_marginbottom_rom13_5 = 2131166944;
   public static final int torviria_vlistpopupwindow_itemdivider_height_rom13_5 = 2131166945;
   public static final int torviria_vlistpopupwindow_itemdivider_height_rom15_0 = 2131166946;
   public static final int torviria_vlistpopupwindow_itemdivider_margintopbottom_landstyle_rom13_5 = 2131166947;
   public static final int torviria_vlistpopupwindow_itemdivider_margintopbottom_rom13_5 = 2131166948;
   public static final int torviria_vlistpopupwindow_itemdivider_margintopbottom_rom15_0 = 2131166949;
   /**
    * maxshowitemcount sits among the dimensions next to maxheight, and tabletpad has its own pair
    * of both further down.
    */
   public static final int torviria_vlistpopupwindow_maxheight_rom13_5 = 2131166950;
   public static final int torviria_vlistpopupwindow_maxshowitemcount_rom13_5 = 2131166951;
   public static final int torviria_vlistpopupwindow_middle_item_padding_top_bottom_rom13_5 = 2131166952;
   /**
    * normal_itemdivider_height exists only in rom15_0 form, with a pad counterpart below.
    */
   public static final int torviria_vlistpopupwindow_normal_itemdivider_height_rom15_0 = 2131166953;
   public static final int torviria_vlistpopupwindow_one_item_padding_rom13_5 = 2131166954;
   public static final int torviria_vlistpopupwindow_one_item_padding_rom15_0 = 2131166955;
   public static final int torviria_vlistpopupwindow_pad_normal_itemdivider_height_rom15_0 = 2131166956;
   public static final int torviria_vlistpopupwindow_reddot_marginend_vtoolbar_rom13_5 = 2131166957;
   public static final int torviria_vlistpopupwindow_tabletpad_item_minWidth_rom13_5 = 2131166958;
   public static final int torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5 = 2131166959;
   public static final int torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5 = 2131166960;
   /**
    * Top and bottom item padding has tabletpad, rom13_5 and rom15_0 entries, distinct from the
    * middle and one-item paddings above.
    */
   public static final int torviria_vlistpopupwindow_tabletpad_topbottom_item_padding_top_bottom_rom13_5 = 2131166961;
   public static final int torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom13_5 = 2131166962;
   public static final int torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0 = 2131166963;

   /**
    * Private constructor: the class only holds static constants.
    */
   private R$dimen() {
   }
}
