/*
 * Clears background upgrade work before a user-started check and never blocks the chain itself. It
 * reuses CheckDownloadChain's test and stops the running upgrade when that test or an extra
 * level-9 test matches. It then unregisters all silent timing.
 */
package com.vivo.upgradelibrary.common.check.chain;

import com.vivo.upgradelibrary.common.check.QueryTask;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeSettings;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeHandler;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeInfo;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * manual mode , unRegisterAllSilentTiming
 */

public final class CheckDownloadChainManual implements ChainHandler {
    private ChainHandler<AppUpdateInfo> downloadChain = new CheckDownloadChain();
    /**
     * silent downloading , this is user mode , stop silent downloading
     */
    @Override
    public boolean check(Object object, QueryTask task) {
        // False here means retry limit 50 with level 2, 7 or 8; it only decides whether to stop
        // the upgrade, not whether the chain ends.
        boolean canRequest = downloadChain.check((AppUpdateInfo) object, task);

        UpgradeInfo upgradeManager = ModuleBridge.getInstance().getUpgradeManager();
        if (upgradeManager != null) {
            if (!canRequest) {
                Logger.info("CheckDownloadChainManual", "silent downloading , this is user mode , stop"
                        + " silent downloading " + task.getThreadId());
                upgradeManager.stopUpgrade();
            } else if (upgradeManager.getUpgradeLevel() == 9
                    && UpgradeSettings.getRetryLimit() == 50) {
                Logger.info("CheckDownloadChainManual", "silent 9 downloading , stop "
                        + task.getThreadId());
                upgradeManager.stopUpgrade();
            }
        }

        // Runs whether or not a manager exists or an upgrade was stopped, so a manual check always
        // cancels scheduled silent checks.
        UpgradeHandler.unRegisterAllSilentTiming();
        Logger.debug("CheckDownloadChainManual", "manual mode , unRegisterAllSilentTiming");
        return true;
    }

}
