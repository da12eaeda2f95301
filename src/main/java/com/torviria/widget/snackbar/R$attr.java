/*
 * Integer identifiers for the snackbar layout's custom attributes; the same five values appear in
 * this order after the first entry of R$styleable.VSnackbarLayout.
 */
package com.torviria.widget.snackbar;

public final class R$attr {
    public static final int actionTextColorAlpha = 2130968631;
    public static final int backgroundOverlayColorAlpha = 2130968675;
    public static final int maxActionInlineWidth = 2130969578;
    public static final int snackBarAnimationMode = 2130969987;
    public static final int snackbarElevation = 2130969989;

    private R$attr() {
    }
}
