/*
 * Groups attribute identifiers into arrays used to read a widget's styled attributes, with one
 * index constant per array slot. A caller obtains the values using one of the arrays, then reads
 * each value by its VScrollNumberPicker_, VTabSelector_ or VTheme_ index. An index is a position,
 * not an attribute id. If an array is reordered without updating its indexes, the code reads the
 * wrong attribute.
 */
package com.torviria.widget.timepicker;

public final class R$styleable {
    /**
     * The VTheme indexes run from 0 to 6, one for each of the seven VTheme entries. Index 2,
     * vTabSelectorStyle, holds 2130970285, which is also R$attr.vTabSelectorStyle.
     */
    public static final int VTheme_vActionButtonStyle = 1;
    public static final int VTheme_vTabSelectorStyle = 2;
    public static final int VTheme_vToolBarEditButtonStyle = 3;
    public static final int VTheme_vToolBarEditCenterTitleStyle = 4;
    public static final int VTheme_vToolbarNavigationButtonStyle = 5;
    public static final int VTheme_vToolbarStyle = 6;
    public static final int VTabSelector_tabItemWidth = 0;
    /**
     * Slot 0 holds 16842927, the one VScrollNumberPicker entry not found among the R$attr
     * constants. The other slots hold R$attr values; for example, slot 1 is 2130968579, which is
     * R$attr.ScrollIndicatorSize.
     */
    public static final int VScrollNumberPicker_android_gravity = 0;
    public static final int VScrollNumberPicker_ScrollIndicatorSize = 1;
    public static final int VScrollNumberPicker_ScrollItemTextSize = 2;
    public static final int VTheme_toastTextStyle = 0;
    public static final int VScrollNumberPicker_scrollItemColor = 5;
    public static final int VScrollNumberPicker_scroll_curtain = 10;
    public static final int VScrollNumberPicker_pickerTextSize = 4;
    public static final int VTabSelector_tabTextColor = 1;
    public static final int VScrollNumberPicker_selectedItemColor = 34;
    /**
     * Worked check: index 14 selects 2130969848 from VScrollNumberPicker, which equals
     * R$attr.scroll_data. Every index from 0 to 36 here names one slot of that 37-entry array, and
     * none is missing or repeated.
     */
    public static final int VScrollNumberPicker_scroll_data = 14;
    public static final int VScrollNumberPicker_scroll_indicator = 16;
    public static final int VScrollNumberPicker_scroll_cyclic = 13;
    public static final int VScrollNumberPicker_scrollItemSize = 8;
    public static final int VScrollNumberPicker_scroll_atmospheric = 9;
    public static final int VScrollNumberPicker_scroll_visible_item_count = 33;
    public static final int VScrollNumberPicker_scroll_unit_text_gap = 31;
    public static final int VScrollNumberPicker_scroll_item_text_space = 23;
    public static final int VScrollNumberPicker_vigour_scroll_item_align = 36;
    public static final int VScrollNumberPicker_pickerTextColor = 3;
    public static final int VScrollNumberPicker_scroll_item_text_color = 21;
    public static final int VScrollNumberPicker_scroll_selected_item_position = 27;
    public static final int VScrollNumberPicker_scroll_indicator_size = 18;
    public static final int VScrollNumberPicker_scroll_textSize_changed = 29;
    public static final int VScrollNumberPicker_scroll_maximum_width_text_position = 25;
    public static final int VScrollNumberPicker_selectedItemSize = 35;
    public static final int VScrollNumberPicker_scrollItemPickerGap = 7;
    public static final int VScrollNumberPicker_scrollItemHeight = 6;
    public static final int VScrollNumberPicker_scroll_item_text_size = 22;
    public static final int VScrollNumberPicker_scroll_maximum_width_text = 24;
    public static final int VScrollNumberPicker_scroll_item_space = 19;
    public static final int VScrollNumberPicker_scroll_same_width = 26;
    public static final int VScrollNumberPicker_scroll_unit_text_color = 30;
    public static final int VScrollNumberPicker_scroll_globaltheme_color = 15;
    public static final int VScrollNumberPicker_scroll_curved = 12;
    public static final int VScrollNumberPicker_scroll_indicator_color = 17;
    public static final int VScrollNumberPicker_scroll_item_string_size = 20;
    public static final int VScrollNumberPicker_scroll_selected_item_text_color = 28;
    public static final int VScrollNumberPicker_scroll_curtain_color = 11;
    public static final int VScrollNumberPicker_scroll_unit_text_size = 32;
    /**
     * The entries run in ascending order, which Android's styled-attribute lookup expects. A new
     * attribute must go in its sorted place, and every index after it then grows by one.
     */
    public static final int[] VScrollNumberPicker = new int[]{16842927, 2130968579, 2130968581, 2130969704, 2130969705, 2130969838, 2130969839, 2130969840, 2130969841, 2130969843, 2130969844, 2130969845, 2130969846, 2130969847, 2130969848, 2130969849, 2130969850, 2130969851, 2130969852, 2130969854, 2130969855, 2130969856, 2130969857, 2130969858, 2130969860, 2130969861, 2130969862, 2130969863, 2130969864, 2130969866, 2130969867, 2130969868, 2130969869, 2130969870, 2130969934, 2130969935, 2130970332};
    /**
     * Two entries. Slot 0 equals R$attr.tabItemWidth and slot 1 equals R$attr.tabTextColor,
     * matching VTabSelector_tabItemWidth and VTabSelector_tabTextColor.
     */
    public static final int[] VTabSelector = new int[]{2130970082, 2130970099};
    /**
     * Seven ascending entries reached through the VTheme indexes. Only slot 2 matches a constant
     * in R$attr.
     */
    public static final int[] VTheme = new int[]{2130970209, 2130970263, 2130970285, 2130970286, 2130970287, 2130970288, 2130970289};

    private R$styleable() {
    }
}
