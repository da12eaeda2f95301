/*
 * Attribute set for VSpinner, held as an array of attribute ids together with index constants into
 * that array.
 */
package com.torviria.widget.spinner;

public final class R$styleable {
    public static final int VSpinner_arrowDrawable = 0;
    public static final int VSpinner_arrowTint = 1;
    public static final int VSpinner_dropDownListPaddingBottom = 2;
    public static final int VSpinner_entries = 3;
    public static final int VSpinner_hideArrow = 4;
    public static final int VSpinner_textTint = 5;
    /**
     * Each index constant points into this array. For example, VSpinner_textTint = 5 selects the
     * last entry, which equals R$attr.textTint.
     */
    public static final int[] VSpinner = new int[]{
            2130968656,
            2130968659,
            2130969112,
            2130969142,
            2130969253,
            2130970160
    };

    private R$styleable() {
    }
}
