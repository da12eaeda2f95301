/*
 * Resource identifiers of the six custom attributes grouped under R$styleable.VSpinner; the same
 * values appear there in this order.
 */
package com.torviria.widget.spinner;

public final class R$attr {
    public static final int arrowDrawable = 2130968656;
    public static final int arrowTint = 2130968659;
    public static final int dropDownListPaddingBottom = 2130969112;
    public static final int entries = 2130969142;
    public static final int hideArrow = 2130969253;
    public static final int textTint = 2130970160;

    private R$attr() {
    }
}
