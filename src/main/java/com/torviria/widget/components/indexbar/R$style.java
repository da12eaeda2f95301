/*
 * Holds the Android resource IDs of the index bar's styles, including light and dark variants of
 * its selector and toast styles. The class only exposes constants.
 */
package com.torviria.widget.components.indexbar;

public final class R$style {

    /**
     * As with Android style resources generally, each underscore stands for a dot in the style
     * name, so Vigour_Widget refers to the style Vigour.Widget.
     */
    public static final int Style = 0x7f1201dd;

    public static final int Style_Vigour = 0x7f1201de;

    public static final int Style_Vigour_VToastThumb = 0x7f1201e3;

    public static final int Vigour = 0x7f1203b1;

    public static final int Vigour_Widget = 0x7f1203cd;

    public static final int Vigour_Widget_VThumbSelector = 0x7f1203db;

    public static final int Vigour_Widget_VThumbSelector_Dark = 0x7f1203dc;

    public static final int Vigour_Widget_VThumbSelector_Light = 0x7f1203dd;

    public static final int Vigour_Widget_VToastThumb = 0x7f1203de;

    public static final int Vigour_Widget_VToastThumb_Dark = 0x7f1203df;

    public static final int Vigour_Widget_VToastThumb_Light = 0x7f1203e0;

    public static final int Vigour_Widget_VToastThumb_PopupAnimation = 0x7f1203e1;

    private R$style() {
    }
}
