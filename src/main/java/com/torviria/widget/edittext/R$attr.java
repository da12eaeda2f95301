/*
 * Holds the integer resource identifiers of the edit text's custom attributes as static constants.
 * R$styleable.VEditText places all eleven of them after its seven leading entries, and its index
 * constants read them back by position.
 */
package com.torviria.widget.edittext;

public final class R$attr {
    public static final int vbackgroundCornersRadius = 2130970292;
    public static final int vbackgroundIsFitContentPadding = 2130970293;
    public static final int vbackgroundPaddingBottom = 2130970294;
    public static final int vbackgroundPaddingTop = 2130970295;
    public static final int vbackgroundSizeHeight = 2130970296;
    public static final int vbackgroundSolidColor = 2130970297;
    public static final int vbackgroundSolidColorDisenable = 2130970298;
    public static final int vbackgroundStrokeBoundHide = 2130970299;
    public static final int vbackgroundStrokeColor = 2130970300;
    public static final int vbackgroundStrokeWidth = 2130970301;
    public static final int vedittext_warningType = 2130970315;

    /**
     * Private, so the constant holder is never instantiated.
     */
    private R$attr() {
    }
}
