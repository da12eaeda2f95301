/*
 * Holds style resource IDs for tab items and tab layouts. The Vigour_Widget_VTabLayout names
 * combine Title, SubTitle, StartOver, Keep_Height and NoIndicator parts, with one constant for
 * each combination that exists.
 */
package com.torviria.widget.tabs;

public final class R$style {
    public static final int VTabItem = 2131886976;
    public static final int VTabItem_Button_Style = 2131886977;
    public static final int VTabLayout = 2131886978;
    /**
     * The eight Vigour_ entries run consecutively from here to Title_StartOver_Keep_Height.
     */
    public static final int Vigour_Widget_VTabLayout = 2131887059;
    public static final int Vigour_Widget_VTabLayout_NoIndicator = 2131887060;
    public static final int Vigour_Widget_VTabLayout_SubTitle = 2131887061;
    public static final int Vigour_Widget_VTabLayout_SubTitle_StartOver = 2131887062;
    public static final int Vigour_Widget_VTabLayout_Title = 2131887063;
    public static final int Vigour_Widget_VTabLayout_Title_Keep_Height = 2131887064;
    public static final int Vigour_Widget_VTabLayout_Title_StartOver = 2131887065;
    public static final int Vigour_Widget_VTabLayout_Title_StartOver_Keep_Height = 2131887066;
    public static final int Widget_Design_VTabLayout = 2131887160;

    private R$style() {
    }
}
