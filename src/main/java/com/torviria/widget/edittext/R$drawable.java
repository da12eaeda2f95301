/*
 * Drawable resource identifiers; VBackgroundAttrInfo.isValid accepts only a resId equal to the
 * default background.
 */
package com.torviria.widget.edittext;

public final class R$drawable {
    public static final int torviria_vedittext_default_background_rom13_5 = 2131231704;
    public static final int torviria_vedittext_default_text_cursor_rom13_5 = 2131231705;

    private R$drawable() {
    }
}
