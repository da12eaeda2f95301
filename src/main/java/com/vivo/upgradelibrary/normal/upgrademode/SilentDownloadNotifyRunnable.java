/*
 * Task that sends a silent download-and-notify upgrade for packagePath to one of three outcomes:
 * an install dialog, a download, or a direct install, depending on upgrade conditions and network
 * readiness.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

final class SilentDownloadNotifyRunnable implements Runnable {
    final SlientDownloadAndNotifyUpgrade upgrade;
    final String packagePath;

    SilentDownloadNotifyRunnable(SlientDownloadAndNotifyUpgrade upgrade, String packagePath) {
        this.upgrade = upgrade;
        this.packagePath = packagePath;
    }

    @Override
    public final void run() {
        if (UpgradeConditionChecker.isUpgradeAvailable()) {
            if (!this.upgrade.isNetworkReady()) {
                // With conditions met but no network ready, it shows the install dialog. The flag
                // is true only when silent upgrade is supported and getIsReomveExitSetupButton()
                // returns false.
                this.upgrade.upgradeHelper.showInstallDialog(packagePath, (UpgradeUtils.isSupportSilentUpgrade()
                && !UpgradeModleBuilder.getIsReomveExitSetupButton()));
            } else if (!this.upgrade.silentHandler.startSilentDownload(packagePath, -1)) {
                // This ordinary download runs only when the silent download returns false.
                this.upgrade.downloadHandler.startDownload(packagePath, -1);
            }
        } else {
            // When conditions are not met, it installs at once through the one-argument
            // startInstall.
            this.upgrade.upgradeHelper.startInstall(packagePath);
        }
    }
}
