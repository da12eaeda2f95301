/*
 * Style resource identifiers for the spinner widget, its popup, the popup's animations in four
 * directions and the menu text appearance.
 */
package com.torviria.widget.spinner;

public final class R$style {
    public static final int Style = 2131886557;
    public static final int Style_Vigour = 2131886558;
    public static final int Style_Vigour_VSpinner = 2131886561;
    public static final int Vigour = 2131887025;
    public static final int Vigour_SpinnerPopup = 2131887026;
    /**
     * The UP, DOWN and left variants of these animation styles match the directional animations in
     * R$anim by name.
     */
    public static final int Vigour_SpinnerPopup_Animation = 2131887027;
    public static final int Vigour_SpinnerPopup_Animation_DOWN = 2131887028;
    public static final int Vigour_SpinnerPopup_Animation_DOWN_LEFT = 2131887029;
    public static final int Vigour_SpinnerPopup_Animation_UP = 2131887030;
    public static final int Vigour_SpinnerPopup_Animation_UP_LEFT = 2131887031;
    public static final int Vigour_TextAppearance = 2131887032;
    public static final int Vigour_TextAppearance_SpinnerMenu = 2131887033;
    public static final int Vigour_Widget_SpinnerPopup = 2131887054;

    private R$style() {
    }
}
