/*
 * Holds a single int string constant in a final class that cannot be instantiated.
 */
package com.vivo.privacycompliance;

public final class R$string {
    public static final int origin_privacy_dialog_radio_button_name_rom13_5 = 2131821955;

    private R$string() {
    }
}
