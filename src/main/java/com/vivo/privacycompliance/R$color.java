/*
 * Holds thirteen int color constants whose values rise by one per field, from 2131100468 to
 * 2131100480. The class is final, and its private constructor keeps it from being instantiated.
 */
package com.vivo.privacycompliance;

public final class R$color {
    /**
     * These static final int fields set from literals are compile-time constants, so Java copies
     * their values into each referencing class. A changed value reaches those classes only once
     * they are compiled again.
     */
    public static final int origin_privacy_dialog_app_name_color_rom13_5 = 2131100468;
    public static final int origin_privacy_dialog_negative_button_color_rom13_5 = 2131100469;
    public static final int origin_privacy_view_app_name_color_rom13_5 = 2131100470;
    public static final int origin_privacy_view_app_slogan_color_rom13_5 = 2131100471;
    public static final int origin_privacy_view_background_color_rom13_5 = 2131100472;
    public static final int origin_privacy_view_checkbox_hint_color_rom13_5 = 2131100473;
    public static final int origin_privacy_view_negative_button_color_rom13_5 = 2131100474;
    public static final int origin_privacy_view_positive_button_alpha_color_rom13_5 = 2131100475;
    public static final int origin_privacy_view_positive_button_color_rom13_5 = 2131100476;
    public static final int origin_privacy_view_state_color_rom13_5 = 2131100477;
    public static final int origin_retain_dialog_func_desc_color_rom13_5 = 2131100478;
    public static final int origin_retain_dialog_func_title_color_rom13_5 = 2131100479;
    public static final int origin_retain_dialog_privacy_state_color_rom13_5 = 2131100480;

    private R$color() {
    }
}
