package com.torviria.widget.toolbar;

import java.util.LinkedHashMap;

/** Holds the built-in icons by type and ROM version; a later entry for the same pair replaces it. */
public class VToolbarDefaultIconBaseUtils {
    protected final LinkedHashMap<String, VToolbarDefaultIconInfo> defaultIconMaps = new LinkedHashMap<>();

    public void putDefaultIconInfos(int iconType, float romVersion, int iconResId) {
        defaultIconMaps.put(iconType + "_" + romVersion, new VToolbarDefaultIconInfo(iconType, romVersion, iconResId));
    }
}
