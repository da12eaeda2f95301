package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.upgrademode.UpgradeHandler;

/**
 * Handler of the forced upgrade (level 3): the app cannot be used before updating; registered for its level in UpgrageModleHelper.initialize.
 */
public class ForceUpgrade extends UpgradeHandler {
    public ForceUpgrade(UpgradeHandler.UpgradeConfig upgradeConfig) {
        super(upgradeConfig);
    }
}
