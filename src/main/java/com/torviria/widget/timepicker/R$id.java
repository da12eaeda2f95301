/*
 * Holds int identifiers of the views in the picker layouts: the year, month, day, hour, minute and
 * am/pm columns, their parent containers, spacers, the tab selector, the scroll view and the lunar
 * toggle and text. Code hands one to a view lookup on an inflated layout to reach that view.
 */
package com.torviria.widget.timepicker;

public final class R$id {
    /**
     * All 30 values in this class differ from one another. A lookup by one of them therefore never
     * returns a view tagged with another id from this list.
     */
    public static final int lunarTextView = 2131297286;
    public static final int vtimepicker_parent = 2131298366;
    public static final int center = 2131296622;
    public static final int day_parent = 2131296796;
    public static final int parentContainer = 2131297542;
    public static final int bbk_ampm = 2131296513;
    public static final int right = 2131297677;
    public static final int vlunardatepicker_parent = 2131298359;
    public static final int lunarMoveBoolButton = 2131297285;
    public static final int left = 2131297214;
    public static final int DatePickerLayout = 2131296262;
    public static final int bottomContent = 2131296556;
    public static final int ampm_parent = 2131296416;

    public static final int year_parent = 2131298385;

    public static final int bbkdatePicker = 2131296520;
    public static final int bbk_year = 2131296519;

    public static final int bbkgelidatePicker = 2131296521;
    public static final int hour_parent = 2131297050;
    public static final int bbk_minute = 2131296516;
    public static final int bbktimePicker = 2131296522;
    public static final int bbk_month = 2131296517;
    public static final int vdatepicker_year_space = 2131298276;
    public static final int minute_parent = 2131297355;
    public static final int month_parent = 2131297362;
    public static final int vdatepicker_parent = 2131298275;
    public static final int tab_selector = 2131297952;
    public static final int vdatepicker_month_space = 2131298274;
    public static final int scrollView = 2131297759;
    public static final int bbk_hour = 2131296515;
    public static final int bbk_day = 2131296514;

    private R$id() {
    }
}
