/*
 * Integer identifiers for the snackbar's style resources: the whole snackbar, its button and its
 * text view.
 */
package com.torviria.widget.snackbar;

public final class R$style {
    public static final int VSnackbarButtonStyle = 2131886973;
    public static final int VSnackbarStyle = 2131886974;
    public static final int VSnackbarTextViewStyle = 2131886975;

    private R$style() {
    }
}
