/*
 * Holds int IDs for the two dialog styles, BottomSheetDialog and BottomSheetDialogFloating.
 */
package com.torviria.widget.sheet;

public final class R$style {
    public static final int BottomSheetDialog = 2131886372;
    public static final int BottomSheetDialogFloating = 2131886373;

    private R$style() {
    }
}
