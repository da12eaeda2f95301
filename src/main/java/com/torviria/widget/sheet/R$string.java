/*
 * Holds int resource IDs for the sheet's accessibility strings; VSheetHandleBar uses the drag-view
 * role description and builds announcements by appending an expand, collapse or half-expand state
 * string to the state-changed string.
 */
package com.torviria.widget.sheet;

public final class R$string {
    public static final int torviria_sheet_behaviors_rom14_0 = 2131821971;
    public static final int torviria_sheet_button_roledescription_rom14_0 = 2131821972;
    public static final int torviria_sheet_collapse_state_rom14_0 = 2131821973;
    public static final int torviria_sheet_drag_view_roledescription_rom14_0 = 2131821974;
    public static final int torviria_sheet_expand_state_rom14_0 = 2131821975;
    public static final int torviria_sheet_half_expand_state_rom14_0 = 2131821976;
    public static final int torviria_sheet_state_changed_rom14_0 = 2131821977;

    private R$string() {
    }
}
