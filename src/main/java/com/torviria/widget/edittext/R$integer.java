/*
 * Holds one integer resource identifier as a static constant.
 */
package com.torviria.widget.edittext;

public final class R$integer {
    public static final int torviria_vedittext_text_fontweight_rom13_5 = 2131361867;

    private R$integer() {
    }
}
