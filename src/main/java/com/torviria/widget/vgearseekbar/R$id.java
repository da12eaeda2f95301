/*
 * Holds the view ID of the toast text view as a single constant.
 */
package com.torviria.widget.vgearseekbar;

public final class R$id {
    public static final int torviria_toast_textview = 0x7f0904ca;

    private R$id() {}
}
