package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.upgrademode.UpgradeHandler;

/**
 * Handler of the silent upgrade through the system's own installer (level 9, domestic builds); registered for its level in UpgrageModleHelper.initialize.
 */
public class SilentInternalUpgrade extends UpgradeHandler {
    public SilentInternalUpgrade(UpgradeHandler.UpgradeConfig upgradeConfig) {
        super(upgradeConfig);
    }
}
