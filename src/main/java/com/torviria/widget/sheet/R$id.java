/*
 * Holds int resource IDs for the views in the sheet layouts, such as the container, the bottom
 * sheet, the dialog buttons, the title parts and the touch-outside area.
 */
package com.torviria.widget.sheet;

public final class R$id {
    /**
     * button_icon and sheet_bar_icon are the IDs by which VHotspotButton and VSheetHandleBar find
     * their icon images after inflating.
     */
    public static final int button_icon = 2131296602;
    public static final int container = 2131296740;
    public static final int coordinator = 2131296777;
    public static final int design_bottom_sheet = 2131296813;
    public static final int divider = 2131296828;
    public static final int drag_hot = 2131296846;
    public static final int sheet_bar_icon = 2131297824;
    public static final int sheet_btn = 2131297825;
    public static final int sheet_dialog_close_button = 2131297826;
    public static final int sheet_dialog_main_button = 2131297827;
    public static final int sheet_dialog_secondary_button = 2131297828;
    public static final int sheet_dialog_sub_title = 2131297829;
    public static final int sheet_dialog_title = 2131297830;
    public static final int sheet_dialog_title_container = 2131297831;
    public static final int sheet_dialog_title_description = 2131297832;
    public static final int sheet_dialog_title_image = 2131297833;
    public static final int subtitle_container = 2131297931;
    public static final int title_container = 2131298052;
    public static final int title_layout = 2131298055;
    public static final int touch_outside = 2131298084;

    /**
     * Private so the class is never instantiated.
     */
    private R$id() {
    }
}
