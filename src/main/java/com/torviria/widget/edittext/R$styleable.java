/*
 * Describes the VEditText style as one int array plus an index constant per attribute giving its
 * position in that array. Entries 0 to 6 are raw values named by the android_ index constants, and
 * entries 7 to 17 are the R$attr identifiers.
 */
package com.torviria.widget.edittext;

public final class R$styleable {
    public static final int[] VEditText = {16842901, 16842904, 16842905, 16842906, 16842964, 16843618, 16844165,
            R$attr.vbackgroundCornersRadius, R$attr.vbackgroundIsFitContentPadding, R$attr.vbackgroundPaddingBottom,
            R$attr.vbackgroundPaddingTop, R$attr.vbackgroundSizeHeight, R$attr.vbackgroundSolidColor,
            R$attr.vbackgroundSolidColorDisenable, R$attr.vbackgroundStrokeBoundHide, R$attr.vbackgroundStrokeColor,
            R$attr.vbackgroundStrokeWidth, R$attr.vedittext_warningType};
    /**
     * These indices are not in declaration order; for example textSize is 0 and background is 4,
     * so look each one up by name.
     */
    public static final int VEditText_android_background = 4;
    public static final int VEditText_android_textColor = 1;
    public static final int VEditText_android_textColorHighlight = 2;
    public static final int VEditText_android_textColorHint = 3;
    public static final int VEditText_android_textCursorDrawable = 5;
    public static final int VEditText_android_textFontWeight = 6;
    public static final int VEditText_android_textSize = 0;
    /**
     * VEditText_vbackgroundCornersRadius = 7 points at the eighth entry,
     * R$attr.vbackgroundCornersRadius. Reordering the array without renumbering these constants
     * breaks each lookup.
     */
    public static final int VEditText_vbackgroundCornersRadius = 7;
    public static final int VEditText_vbackgroundIsFitContentPadding = 8;
    public static final int VEditText_vbackgroundPaddingBottom = 9;
    public static final int VEditText_vbackgroundPaddingTop = 10;
    public static final int VEditText_vbackgroundSizeHeight = 11;
    public static final int VEditText_vbackgroundSolidColor = 12;
    public static final int VEditText_vbackgroundSolidColorDisenable = 13;
    public static final int VEditText_vbackgroundStrokeBoundHide = 14;
    public static final int VEditText_vbackgroundStrokeColor = 15;
    public static final int VEditText_vbackgroundStrokeWidth = 16;
    public static final int VEditText_vedittext_warningType = 17;

    private R$styleable() {
    }
}
