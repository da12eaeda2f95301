/*
 * Holds int identifiers of string resources: unit words for year, month, leap month, day, hour and
 * minute, the selected and unselected labels, the lunar and geli words and a class-name string.
 * Resolving one through a resource lookup gives the text for the current locale.
 */
package com.torviria.widget.timepicker;

public final class R$string {
    public static final int torviria_timepicker_per_year = 2131821988;
    public static final int torviria_timepicker_selected = 2131821989;
    public static final int torviria_timepicker_per_hour = 2131821984;
    public static final int torviria_timepicker_lunar_word = 2131821982;
    public static final int torviria_timepicker_per_leapmonth = 2131821985;
    public static final int torviria_timepicker_per_month = 2131821987;
    public static final int torviria_timepicker_unselected = 2131821990;
    public static final int torviria_timepicker_geli_word = 2131821981;
    public static final int torviria_timepicker_per_min = 2131821986;
    public static final int torviria_timepicker_per_day = 2131821983;
    public static final int torviria_timepicker_classname = 2131821980;

    private R$string() {
    }
}
