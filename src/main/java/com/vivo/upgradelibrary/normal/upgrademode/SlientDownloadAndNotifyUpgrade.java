package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.upgrademode.UpgradeHandler;

/**
 * Handler of the silent download, then a notification offers the install (level 2); registered for its level in UpgrageModleHelper.initialize.
 */
public class SlientDownloadAndNotifyUpgrade extends UpgradeHandler {
    public SlientDownloadAndNotifyUpgrade(UpgradeHandler.UpgradeConfig upgradeConfig) {
        super(upgradeConfig);
    }
}
