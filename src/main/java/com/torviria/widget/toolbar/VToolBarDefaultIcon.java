package com.torviria.widget.toolbar;

import android.content.Context;

/** Icon type codes of the toolbar (e.g. 3858 menu, 3873 search, 3874 add, 3909 back). */
public interface VToolBarDefaultIcon {
    int ICON_EDIT = 3907;
    int ICON_BACK = 3909;
    int ICON_ADD = 3908;
    int ICON_MORE = 65521;

    /** The drawable of a built-in icon type for the ROM version, or 0 when the code is no type. */
    static int getInternalResource(int iconType, Context context, float romVersion) {
        return VToolbarDefaultIconUtils.get().getDefaultIconInfos(iconType, context, romVersion);
    }
}
