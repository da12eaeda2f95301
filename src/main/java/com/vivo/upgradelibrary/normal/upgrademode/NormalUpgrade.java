package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.upgrademode.UpgradeHandler;

/**
 * Handler of the normal upgrade (level 1): the dialog offers the download; registered for its level in UpgrageModleHelper.initialize.
 */
public class NormalUpgrade extends UpgradeHandler {
}
