/*
 * Maps the attribute names used by the picker and tab widgets to int identifiers. The same numbers
 * reappear as entries of the arrays in R$styleable, where each slot is reached through an index
 * constant. Each value here and its copy there must stay equal for attribute lookups to line up.
 */
package com.torviria.widget.timepicker;

public final class R$attr {
    public static final int scroll_item_text_color = 2130969856;
    public static final int scroll_item_string_size = 2130969855;
    public static final int scroll_unit_text_gap = 2130969868;
    public static final int scrollItemHeight = 2130969839;
    public static final int scroll_indicator = 2130969850;
    public static final int pickerTextColor = 2130969704;
    public static final int scroll_maximum_width_text_position = 2130969861;
    public static final int scroll_item_space = 2130969854;
    public static final int scroll_item_text_space = 2130969858;
    /**
     * Equal to entry 14 of R$styleable.VScrollNumberPicker, the slot
     * VScrollNumberPicker_scroll_data names. R$integer.scroll_data holds a different number, so
     * the class qualifier decides which resource is meant.
     */
    public static final int scroll_data = 2130969848;
    public static final int scrollItemSize = 2130969841;
    public static final int scroll_unit_text_color = 2130969867;
    public static final int vigour_scroll_item_align = 2130970332;
    public static final int scroll_indicator_size = 2130969852;
    public static final int scroll_visible_item_count = 2130969870;
    public static final int scroll_selected_item_position = 2130969863;
    public static final int selectedItemSize = 2130969935;
    public static final int scroll_curved = 2130969846;
    public static final int scroll_cyclic = 2130969847;
    public static final int scroll_unit_text_size = 2130969869;
    public static final int scroll_maximum_width_text = 2130969860;
    public static final int tabItemWidth = 2130970082;
    public static final int vTabSelectorStyle = 2130970285;
    public static final int pickerTextSize = 2130969705;
    public static final int selectedItemColor = 2130969934;
    public static final int tabTextColor = 2130970099;
    public static final int scroll_same_width = 2130969862;
    public static final int scroll_indicator_color = 2130969851;
    public static final int scroll_textSize_changed = 2130969866;
    public static final int scroll_curtain_color = 2130969845;
    public static final int scroll_globaltheme_color = 2130969849;
    public static final int scroll_atmospheric = 2130969843;
    public static final int scroll_selected_item_text_color = 2130969864;
    public static final int scrollItemColor = 2130969838;
    public static final int scroll_curtain = 2130969844;
    public static final int scrollItemPickerGap = 2130969840;
    /**
     * This and ScrollItemTextSize are the two smallest values here. They sit at slots 1 and 2 of
     * the VScrollNumberPicker array, just after the android_gravity entry.
     */
    public static final int ScrollIndicatorSize = 2130968579;
    public static final int ScrollItemTextSize = 2130968581;
    public static final int scroll_item_text_size = 2130969857;

    /**
     * Never called, so no instance exists. The fields are compile-time constants that Java copies
     * into the code reading them, so a changed value reaches callers only after they are
     * recompiled.
     */
    private R$attr() {
    }
}
