/*
 * Declares eight int identifiers for XML resources as compile-time constants, which are inlined
 * into callers; the final class and private constructor keep it a pure namespace.
 */
package com.android.exchange;

public final class R$xml {
    public static final int standalone_badge = 2132017173;
    public static final int standalone_badge_gravity_bottom_end = 2132017174;
    public static final int standalone_badge_gravity_bottom_start = 2132017175;
    public static final int standalone_badge_gravity_top_start = 2132017176;
    public static final int standalone_badge_offset = 2132017177;
    public static final int syncadapter_calendar = 2132017178;
    public static final int syncadapter_contacts = 2132017180;
    public static final int syncadapter_email = 2132017181;

    private R$xml() {
    }
}
