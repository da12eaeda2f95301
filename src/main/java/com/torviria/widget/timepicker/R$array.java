/*
 * Holds int identifiers for array resources as compile-time constants; the private constructor
 * blocks any instance.
 */
package com.torviria.widget.timepicker;

public final class R$array {
    public static final int Week_name = 2130903041;
    public static final int VScrollArrayDefault = 2130903040;
    public static final int day_name = 2130903060;
    public static final int month_name = 2130903072;
    public static final int year_name = 2130903091;

    private R$array() {
    }
}
