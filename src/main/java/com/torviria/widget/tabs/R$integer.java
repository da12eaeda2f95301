/*
 * Holds integer resource IDs for tab heights (main, landscape, pad, sub and button-style sub) and
 * for two rom-specific main text weights.
 */
package com.torviria.widget.tabs;

public final class R$integer {
    public static final int tab_main_height = 2131361895;
    public static final int tab_main_height_landscape = 2131361896;
    public static final int tab_main_height_pad = 2131361897;
    public static final int tab_main_text_weight_rom13_0 = 2131361898;
    public static final int tab_main_text_weight_rom14_0 = 2131361899;
    public static final int tab_sub_button_style_height = 2131361900;
    public static final int tab_sub_height = 2131361901;

    private R$integer() {
    }
}
