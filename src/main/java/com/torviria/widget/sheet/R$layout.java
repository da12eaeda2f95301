/*
 * Holds int resource IDs for the sheet layouts; VHotspotButton and VSheetHandleBar inflate the
 * hotspot button and handle bar layouts into themselves, and three title layouts cover centered,
 * left and image-left titles.
 */
package com.torviria.widget.sheet;

public final class R$layout {
    public static final int torviria_sheet_container_rom14_0 = 2131493236;
    public static final int torviria_sheet_dialog_container_rom14_0 = 2131493237;
    public static final int torviria_sheet_handle_bar_rom14_0 = 2131493238;
    public static final int torviria_sheet_hotspot_button_rom14_0 = 2131493239;
    public static final int torviria_sheet_subtitle_container_rom14_0 = 2131493240;
    public static final int torviria_sheet_title_center_rom14_0 = 2131493241;
    public static final int torviria_sheet_title_image_left_rom14_0 = 2131493242;
    public static final int torviria_sheet_title_left_rom14_0 = 2131493243;

    private R$layout() {
    }
}
