/*
 * Colour resource identifiers for the spinner's arrow, dividers, highlight, item text, list
 * selector, menu background, popup shadow and scrollbar thumb, with rom13_0 and rom15_0 variants
 * side by side.
 */
package com.torviria.widget.spinner;

public final class R$color {
    public static final int light_gray = 2131099949;
    public static final int torviria_vspinner_arrow_color_rom13_0 = 2131100760;
    public static final int torviria_vspinner_divider_color_rom13_0 = 2131100761;
    public static final  int torviria_vspinner_divider_color_rom15_0 = 2131100762;
    public static final int torviria_vspinner_highlight_color_rom13_0 = 2131100763;
    public static final  int torviria_vspinner_highlight_color_rom15_0 = 2131100764;
    /**
     * The adapter's getView resolves this as the row selector colour unless a nonzero selector
     * colour has been set.
     */
    public static final int torviria_vspinner_item_background_selector_color_rom13_0 = 2131100765;
    public static final  int torviria_vspinner_item_disable_text_color_rom13_0 = 2131100766;
    /**
     * Fallback item text colour the adapter uses when neither the override nor the normal text
     * colour is set.
     */
    public static final int torviria_vspinner_item_normal_text_color_rom13_0 = 2131100767;
    public static final  int torviria_vspinner_item_normal_text_color_rom15_0 = 2131100768;
    public static final  int torviria_vspinner_list_item_selector_color_rom13_0 = 2131100769;
    public static final int torviria_vspinner_menu_background_rom13_0 = 2131100770;
    public static final int torviria_vspinner_normal_divider_color_rom15_0 = 2131100771;
    public static final int torviria_vspinner_popup_shadow_color_rom13_0 = 2131100772;
    public static final int torviria_vspinner_scrollbar_thumbDrawable_color_rom13_0 = 2131100773;

    private R$color() {
    }
}
