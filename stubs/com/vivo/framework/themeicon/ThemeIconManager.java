/* Stand-in for the phone system's hidden com.vivo.framework.themeicon.ThemeIconManager: the system's
 * corner and colour theme. Off the phone every value is -1 (unset) and no change is ever reported. */
package com.vivo.framework.themeicon;

import vivo.app.themeicon.SystemColorListener;
import vivo.app.themeicon.SystemFilletListener;

public final class ThemeIconManager {
    private static final ThemeIconManager INSTANCE = new ThemeIconManager();

    public static ThemeIconManager getInstance() {
        return INSTANCE;
    }

    public int getSystemFilletLevel() {
        return -1;
    }

    public int getSystemFillet() {
        return -1;
    }

    public int getSystemPrimaryColor() {
        return -1;
    }

    public int getSystemColorMode() {
        return -1;
    }

    public void registerSystemFilletChangeListener(SystemFilletListener listener) {
    }

    public void registerSystemColorChangeListener(SystemColorListener listener) {
    }
}
