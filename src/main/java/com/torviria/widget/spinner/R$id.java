/*
 * View ids that getView looks up in every inflated row to fill its holder: container, content,
 * both dividers, text and tick.
 */
package com.torviria.widget.spinner;

public final class R$id {
    public static final int item_divider = 2131297148;
    public static final int item_normal_divider = 2131297149;
    public static final  int item_view = 2131297158;
    public static final  int list_popup_item = 2131297237;
    public static final  int list_popup_item_tick = 2131297238;
    public static final int menu_content = 2131297339;

    private R$id() {
    }
}
