/*
 * Holds two int style constants in a final class that cannot be instantiated.
 */
package com.vivo.privacycompliance;

public final class R$style {
    public static final int PrivacyButton = 2131886477;
    public static final int VCheckBoxTextAppearance = 2131886931;

    private R$style() {
    }
}
