/*
 * Runnable for the case where the package file already exists at path. It shows the file-exist
 * dialog, hands the file to the install and retry checkers, or lets the dialog helper handle the
 * existing file, depending on upgrade availability and whether silent install is allowed.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

final class UpgradeCheckTask implements Runnable {

    final NormalUpgrade upgrade;
    final String path;

    UpgradeCheckTask(NormalUpgrade normalUpgrade, String path) {
        this.upgrade = normalUpgrade;
        this.path = path;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (UpgradeConditionChecker.isUpgradeAvailable()) {
            // Silent install not allowed: the user is asked through a dialog. The exit install
            // button appears only when exit install is supported and the builder has not removed
            // it.
            if (!this.upgrade.isSilentInstallAllowed()) {
                UpgradeDialogHelper upgradeDialogHelper = this.upgrade.dialogHelper;
                upgradeDialogHelper.showFileExistDialog(this.path, UpgradeUtils.isExitInstallSupported() && !UpgradeModleBuilder.getIsReomveExitSetupButton());
                return;
            } else if (!this.upgrade.installChecker.handle(this.path, -1)) {
                this.upgrade.retryChecker.handle(this.path, -1);
                return;
            }
        } else {
            // Upgrade not available: the dialog helper decides what to do with the existing file.
            this.upgrade.dialogHelper.handleFileExist(this.path);
            return;
        }
    }
}
