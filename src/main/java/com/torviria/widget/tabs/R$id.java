/*
 * Holds integer ID constants, one per name. They cover names such as tab_text, title and the
 * vigour_ icon and mask entries, as well as plain words like fill, fixed, scrollable and linear.
 * All thirty values differ, so each ID resolves to exactly one name.
 */
package com.torviria.widget.tabs;

public final class R$id {
    public static final int add = 2131296368;
    public static final int auto = 2131296494;
    public static final int bottom = 2131296555;
    public static final int center = 2131296622;
    /**
     * Any reference to this ID must use this exact spelling.
     */
    public static final int demestic = 2131296810;
    public static final int elastic = 2131296872;
    public static final int fill = 2131296952;
    public static final int fixed = 2131296967;
    public static final int linear = 2131297226;
    public static final int move_continue = 2131297370;
    public static final int multiply = 2131297402;
    public static final int overseas = 2131297535;
    public static final int screen = 2131297755;
    public static final int scrollable = 2131297765;
    public static final int src_atop = 2131297879;
    public static final int src_in = 2131297880;
    public static final int src_over = 2131297881;
    public static final int start = 2131297887;
    public static final int start_over = 2131297895;
    public static final int stretch = 2131297920;
    public static final int subtitle = 2131297930;
    public static final int tab_text = 2131297953;
    public static final int title = 2131298047;
    public static final int top = 2131298080;
    public static final int vigour_barrier = 2131298307;
    public static final int vigour_first_icon = 2131298309;
    public static final int vigour_icon_mask = 2131298310;
    public static final int vigour_second_icon = 2131298322;
    public static final int vigour_tabLayout = 2131298323;
    public static final int vtablayout_background_drawable = 2131298365;

    /**
     * No instances are needed, because the class only carries static IDs.
     */
    private R$id() {
    }
}
