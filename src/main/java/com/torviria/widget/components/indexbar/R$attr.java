/*
 * Holds the Android resource IDs of the index bar's custom attributes. R$styleable lists nine of
 * these values in its VThumbSelector array and toastTextStyle in its VTheme array.
 */
package com.torviria.widget.components.indexbar;

public final class R$attr {

    /**
     * Same value as the first entry of R$styleable.VThumbSelector, so index 0 there reads this
     * attribute.
     */
    public static final int autoSwitchHeight = 0x7f04005b;

    public static final int thumbSelectorActiveColor = 0x7f04063a;

    public static final int thumbSelectorActiveHeight = 0x7f04063b;

    public static final int thumbSelectorActiveRadius = 0x7f04063c;

    public static final int thumbSelectorActiveWidth = 0x7f04063d;

    public static final int thumbSelectorFollowColor = 0x7f04063e;

    public static final int thumbSelectorFollowRadius = 0x7f04063f;

    public static final int thumbSelectorTextColor = 0x7f040640;

    public static final int thumbSelectorTextSize = 0x7f040641;

    public static final int toastTextStyle = 0x7f040661;

    private R$attr() {
    }
}
