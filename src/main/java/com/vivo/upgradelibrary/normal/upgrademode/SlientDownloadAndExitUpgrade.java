package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.upgrademode.UpgradeHandler;

/**
 * Handler of the silent download, installed when the app exits (level 7); registered for its level in UpgrageModleHelper.initialize.
 */
public class SlientDownloadAndExitUpgrade extends UpgradeHandler {
    public SlientDownloadAndExitUpgrade(UpgradeHandler.UpgradeConfig upgradeConfig) {
        super(upgradeConfig);
    }
}
