/*
 * Holds int identifiers of style resources for the scroll number picker, the tab selector and the
 * time-chooser dialog, including Light and ROM14_0 variants. A caller hands one to a view or
 * dialog as its style, and the int is only the key to that style.
 */
package com.torviria.widget.timepicker;

public final class R$style {
    public static final int Vigour = 2131887025;
    public static final int Vigour_Widget = 2131887053;
    public static final int Vigour_VDialog_Alert_Mark_TimeChooser = 2131887049;
    public static final int Vigour_VTabSelector_Light = 2131887052;
    public static final int Vigour_VTabSelector = 2131887051;
    public static final int Style = 2131886557;
    public static final int Vigour_Widget_VScrollNumberPicker_Light = 2131887057;
    public static final int Style_Vigour = 2131886558;
    public static final int Vigour_Widget_VScrollNumberPicker_ROM14_0 = 2131887058;
    public static final int Vigour_Widget_VScrollNumberPicker = 2131887056;
    public static final int Style_Vigour_VTabSelector = 2131886562;

    private R$style() {
    }
}
