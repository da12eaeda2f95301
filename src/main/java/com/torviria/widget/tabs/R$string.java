/*
 * Holds one string resource ID, for an unselected tab item.
 */
package com.torviria.widget.tabs;

public final class R$string {
    public static final int torviria_vtablayout_item_unselect = 2131821995;

    private R$string() {
    }
}
