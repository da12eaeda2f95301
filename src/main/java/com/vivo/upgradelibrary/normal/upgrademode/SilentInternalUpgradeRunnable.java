/*
 * Task that syncs the in-memory update info with the copy stored at packagePath, then starts the
 * silent internal upgrade unless a download is still needed. It compares hashes of the two infos.
 * On a change it stamps a new silentDownloadTime, saves, and caches the current info. Otherwise it
 * carries the stored download time over.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

final class SilentInternalUpgradeRunnable implements Runnable {
    final SilentInternalUpgrade upgrade;

    SilentInternalUpgradeRunnable(SilentInternalUpgrade upgrade) {
        this.upgrade = upgrade;
    }

    @Override
    public final void run() {
        // The time of this run is recorded on every call, whether or not the info changed.
        this.upgrade.appUpdateInfo.silentCurrentDownTime = System.currentTimeMillis();
        String oldUpdateHash = UpgradeUtils.getUpdateInfoHash(this.upgrade.appUpdateInfo, this.upgrade.packagePath);
        this.upgrade.cachedInfo = UpgradeUtils.readUpdateInfo(this.upgrade.packagePath);
        String newHash = UpgradeUtils.getUpdateInfoHash(this.upgrade.cachedInfo, this.upgrade.packagePath);
        // An empty hash for the stored copy counts as a change, so the current info is saved and
        // becomes cachedInfo.
        if (TextUtils.isEmpty(newHash) || !newHash.equals(oldUpdateHash)) {
            Logger.log("SilentInternalUpgrade", "info change, save info and time");
            this.upgrade.appUpdateInfo.silentDownloadTime = System.currentTimeMillis();
            UpgradeUtils.saveUpdateInfo(this.upgrade.packagePath, this.upgrade.appUpdateInfo);
            this.upgrade.cachedInfo = this.upgrade.appUpdateInfo;
        } else {
            Logger.log("SilentInternalUpgrade", "download info not change ,do nothing");
            if (this.upgrade.cachedInfo != null) {
                // Copying the stored time keeps the first download time across runs with identical
                // info.
                this.upgrade.appUpdateInfo.silentDownloadTime = this.upgrade.cachedInfo.silentDownloadTime;
            }
        }
        // If a download is still needed, the run only logs and does not start the upgrade.
        if (this.upgrade.downloadHelper.needDownload()) {
            Logger.log("SilentInternalUpgrade", "SilentInternalUpgrade startUpgrade but need downUpdate");
        } else {
            this.upgrade.startUpgrade();
        }
    }
}
