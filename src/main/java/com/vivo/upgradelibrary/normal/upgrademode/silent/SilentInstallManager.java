package com.vivo.upgradelibrary.normal.upgrademode.silent;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;

/**
 * The silent install waiting for the host to close; released with the host's main screen.
 */
public final class SilentInstallManager {
    private static final SilentInstallManager INSTANCE = new SilentInstallManager();

    public static SilentInstallManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        ModuleBridge.getInstance().clearSilentInstaller();
    }
}
