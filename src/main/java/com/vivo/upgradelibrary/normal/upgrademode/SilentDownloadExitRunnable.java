/*
 * Task that decides how a silent download-and-exit upgrade for packagePath goes on: it either
 * installs at once or downloads first.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

final class SilentDownloadExitRunnable implements Runnable {
    final SlientDownloadAndExitUpgrade upgrade;
    final String packagePath;

    SilentDownloadExitRunnable(SlientDownloadAndExitUpgrade upgrade, String packagePath) {
        this.upgrade = upgrade;
        this.packagePath = packagePath;
    }

    @Override
    public final void run() {
        // isUpgradeAvailable may itself start a pending download. If conditions fail or the
        // network is not ready, the package is installed at once with flags (true, false, true).
        if (!UpgradeConditionChecker.isUpgradeAvailable() || !this.upgrade.isNetworkReady()) {
            this.upgrade.upgradeHelper.startInstall(this.packagePath, true, false, true);
        } else if (!this.upgrade.silentHandler.startSilentDownload(this.packagePath, -1)) {
            this.upgrade.downloadHandler.startDownload(this.packagePath, -1);
        }
    }
}
