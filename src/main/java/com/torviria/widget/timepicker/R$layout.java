/*
 * Holds int identifiers of layout resources for the time, date, lunar-date and geli-date pickers
 * and their dialog forms. A caller passes one to layout inflation to build that view tree, since
 * the int only names the layout.
 */
package com.torviria.widget.timepicker;

public final class R$layout {
    public static final int torviria_timepicker_time_picker_rom13_5 = 2131493260;
    public static final int torviria_timepicker_lunar_date_picker_rom13_5 = 2131493257;
    /**
     * Unlike its neighbours, whose names end in rom13_5, this one ends in rom_14_0. The name must
     * be referenced exactly as written.
     */
    public static final int torviria_vtimepicker_boolbuttondatedialog_lunarboolbutton_rom_14_0 = 2131493285;
    public static final int torviria_timepicker_date_picker_dialog2_rom13_5 = 2131493253;
    public static final int torviria_timepicker_date_picker2_rom13_5 = 2131493252;
    public static final int torviria_timepicker_date_picker_dialog_rom13_5 = 2131493254;
    public static final int torviria_timepicker_time_picker_dialog_rom13_5 = 2131493259;
    public static final int torviria_timepicker_lunardate_picker_dialog_rom13_5 = 2131493258;
    public static final int torviria_timepicker_date_picker_rom13_5 = 2131493255;
    public static final int torviria_timepicker_geli_date_picker_rom13_5 = 2131493256;

    private R$layout() {
    }
}
