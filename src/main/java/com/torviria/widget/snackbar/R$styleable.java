/*
 * Index constants into the VSnackbarLayout attribute array; for example,
 * VSnackbarLayout_actionTextColorAlpha is 1, which selects 2130968631, the value of
 * R$attr.actionTextColorAlpha.
 */
package com.torviria.widget.snackbar;

public final class R$styleable {
    public static final int VSnackbarLayout_actionTextColorAlpha = 1;
    public static final int VSnackbarLayout_android_maxWidth = 0;
    public static final int VSnackbarLayout_backgroundOverlayColorAlpha = 2;
    public static final int VSnackbarLayout_maxActionInlineWidth = 3;
    public static final int VSnackbarLayout_snackBarAnimationMode = 4;
    public static final int VSnackbarLayout_snackbarElevation = 5;
    /**
     * Entry order must match the index constants above.
     */
    public static final int[] VSnackbarLayout = {16843039, 2130968631, 2130968675, 2130969578, 2130969987, 2130969989};

    private R$styleable() {
    }
}
