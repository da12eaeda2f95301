/*
 * Style resource identifiers for the edit text, one static int per named style, in a class that
 * cannot be instantiated.
 */
package com.torviria.widget.edittext;

public final class R$style {
    public static final int VEditText = 2131886945;
    public static final int VEditText_Bold = 2131886946;
    public static final int VEditText_Default_BottomLine = 2131886951;
    public static final int VEditText_Default_BottomLine_Bold = 2131886952;
    public static final int VEditText_Default_BottomLine_Red = 2131886953;
    public static final int VEditText_Default_Solid = 2131886954;
    public static final int VEditText_Default_SolidStroke = 2131886955;
    /**
     * Values do not follow declaration order: this style and the line_ styles lie numerically
     * between VEditText_Bold and VEditText_Default_BottomLine.
     */
    public static final int VEditText_Noline = 2131886947;
    public static final int VEditText_line_1dp = 2131886948;
    public static final int VEditText_line_1dp_red = 2131886949;
    public static final int VEditText_line_5dp = 2131886950;

    private R$style() {
    }
}
