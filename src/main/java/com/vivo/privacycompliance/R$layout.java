/*
 * Holds six int layout constants in a final class that cannot be instantiated. The rom13 and rom14
 * forms of one layout are separate ids, such as 2131493209 and 2131493210 for dialog_a.
 */
package com.vivo.privacycompliance;

public final class R$layout {
    public static final int torviria_dialog_a_privacycompliance_rom13 = 2131493209;
    public static final int torviria_dialog_a_privacycompliance_rom14 = 2131493210;
    public static final int torviria_dialog_b_privacycompliance_rom14 = 2131493211;
    public static final int torviria_dialog_privacy_retain_rom13_5 = 2131493220;
    public static final int torviria_dialog_privacy_retain_rom14 = 2131493221;
    public static final int torviria_layout_privacycompliance_rom14 = 2131493234;

    private R$layout() {
    }
}
