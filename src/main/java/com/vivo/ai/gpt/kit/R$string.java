/*
 * Holds integer resource identifiers as constants; the private constructor blocks instantiation.
 */
package com.vivo.ai.gpt.kit;

public final class R$string {
    public static final int app_name = 2131820848;
    public static final int kit_module_id = 2131821605;

    private R$string() {
    }
}
