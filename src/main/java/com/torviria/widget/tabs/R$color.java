/*
 * Holds integer color resource IDs for the tab layout, one constant per color name, with values
 * that run consecutively in declaration order.
 */
package com.torviria.widget.tabs;

public final class R$color {
    public static final int torviria_vtablayout_bg_card_color_rom13_0 = 2131100774;
    public static final int torviria_vtablayout_bg_color_rom13_0 = 2131100775;
    public static final int torviria_vtablayout_button_item_normal_color_rom15_0 = 2131100776;
    public static final int torviria_vtablayout_button_item_normal_text_color_rom15_0 = 2131100777;
    public static final int torviria_vtablayout_button_item_select_color_rom15_0 = 2131100778;
    public static final int torviria_vtablayout_divider_color_rom13_0 = 2131100779;
    public static final int torviria_vtablayout_icon_bg_color_rom13_0 = 2131100780;
    public static final int torviria_vtablayout_icon_bg_color_rom15_0 = 2131100781;
    public static final int torviria_vtablayout_icon_bg_mask_color_rom13_0 = 2131100782;
    public static final int torviria_vtablayout_item_indicator_color_rom13_0 = 2131100783;
    public static final int torviria_vtablayout_item_normal_color_rom13_0 = 2131100784;
    public static final int torviria_vtablayout_item_normal_color_rom15_0 = 2131100785;
    public static final int torviria_vtablayout_item_select_color_rom13_0 = 2131100786;
    public static final int torviria_vtablayout_tab_item_color_rom13_0 = 2131100787;

    /**
     * The private constructor keeps the class a holder of constants, so no instance can be created
     * outside it.
     */
    private R$color() {
    }
}
