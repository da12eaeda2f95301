/*
 * Holds int identifiers of integer resources. Several names match R$attr entries but hold
 * different values, for example scroll_data.
 */
package com.torviria.widget.timepicker;

public final class R$integer {
    public static final int scroll_data = 2131361887;
    public static final int scroll_items_align = 2131361889;

    public static final int scroll_maximum_width_text_position = 2131361890;
    public static final int scroll_selected_item_position = 2131361891;

    public static final int scroll_visible_item_count = 2131361892;

    private R$integer() {
    }
}
