/*
 * Runnable that decides what happens once the install step is reached for the file at path. If the
 * install file is ready, the app is installed silently when it is in the background, or an
 * InstallTipsTask is posted on the upgrade's handler when it is in the foreground. If the file is
 * not ready, the outcome depends on upgrade availability and foreground state: the install dialog,
 * the install checker followed by the retry checker, or the fallback checker.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityCallbacks;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.normal.upgrademode.install.InstallPrompt;

final class InstallCheckTask implements Runnable {

    final NormalUpgrade upgrade;
    final String path;

    InstallCheckTask(NormalUpgrade normalUpgrade, String path) {
        this.upgrade = normalUpgrade;
        this.path = path;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Called before any branch, so every path below starts after the install has been
        // prepared.
        UpgradeModeController.prepareInstall();
        if (this.upgrade.isInstallFileReady()) {
            // Without upgrade info there is no file name for the prompt, so the task stops with
            // nothing shown or installed.
            if (this.upgrade.upgradeInfo == null) {
                return;
            }

            InstallPrompt installPrompt = new InstallPrompt(this.upgrade.context, this.path, this.upgrade.upgradeInfo.filename);
            ActivityCallbacks activityCallbacks = ModuleBridge.getInstance().getActivityCallbacks();
            // A missing ActivityCallbacks counts as foreground, so the tips task is posted instead
            // of a silent install.
            if (activityCallbacks != null && activityCallbacks.isBackground()) {
                Logger.log("BaseNormalUpgrade", "this app was background, do install silent now");
                installPrompt.startInstall(true);
                return;
            }
            this.upgrade.handler.post(new InstallTipsTask(this, installPrompt));
            return;
        }
        if (UpgradeConditionChecker.isUpgradeAvailable()) {
            boolean showExitInstallButton = true;
            ActivityCallbacks activityCallbacks2 = ModuleBridge.getInstance().getActivityCallbacks();
            // Foreground, or no callbacks. Example: exit install supported and not removed by the
            // builder gives true; if either condition fails, the dialog has no exit install
            // button.
            if (activityCallbacks2 == null || !activityCallbacks2.isBackground()) {
                UpgradeDialogHelper upgradeDialogHelper = this.upgrade.dialogHelper;
                String filePath = this.path;
                if (!UpgradeUtils.isExitInstallSupported() || UpgradeModleBuilder.getIsReomveExitSetupButton()) {
                    showExitInstallButton = false;
                }
                upgradeDialogHelper.showInstallDialog(filePath, showExitInstallButton);
            } else if (!this.upgrade.installChecker.handle(this.path, -1)) {
                this.upgrade.retryChecker.handle(this.path, -1);
            }
        } else {
            // The upgrade is not available, so neither a dialog nor the install checker is used.
            this.upgrade.fallbackChecker.handle(this.path, -1);
        }
    }
}
