/*
 * Decides whether an upgrade can go ahead now, based on the module context, silent-upgrade
 * support, the network, external storage and any pending silent download.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.content.Context;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.utils.NetworkUtils2;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.normal.upgrademode.silent.download.SilentDownloadResumer;

public final class UpgradeConditionChecker {
    public static boolean isUpgradeAvailable() {
        Context context = ModuleBridge.getInstance().getContext();
        // Without a context nothing can be checked, so the answer is false.
        if (context == null) {
            return false;
        }
        if (!UpgradeUtils.isSupportSilentUpgrade()) {
            // Without silent support, it needs a network and external storage that can be used.
            return NetworkUtils2.isNetworkAvailable(context) && PathManager.getInstance().canUseExternalStorage();
        } else {
            // With silent support, the enabled setting alone gives true, without checking network
            // or storage.
            if (UpgradeUtils.isUpgradeEnabled(context)) {
                return true;
            }
            // This check has a side effect: a pending download is started before true is returned,
            // so a caller may start a download just by asking.
            if (SilentDownloadResumer.getInstance().hasPendingDownload()) {
                SilentDownloadResumer.getInstance().startDownload();
                return true;
            }
            return false;
        }
    }
}
