/*
 * Blocks an automatic update check while a silent upgrade is in progress.
 */
package com.vivo.upgradelibrary.common.check.chain;

import com.vivo.upgradelibrary.common.check.QueryTask;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeSettings;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeInfo;

/**
 * 检查自动检查时，后台数据是否在下载，如在下载，则不允许执行自动检查流程
 */
public final class CheckDownloadChain implements ChainHandler {
    /**
     * silent downloading , if auto check , this check is abort
     */
    @Override
    public boolean check(Object object, QueryTask task) {
        UpgradeInfo upgradeManager = ModuleBridge.getInstance().getUpgradeManager();
        // Stops the chain only when the retry limit is exactly 50 and the upgrade manager reports
        // level 2, 7 or 8. A null manager or any other level lets the chain go on. No result is
        // sent to the task from this link.
        if (UpgradeSettings.getRetryLimit() == 50 && upgradeManager != null
                && (upgradeManager.getUpgradeLevel() == 2
                || upgradeManager.getUpgradeLevel() == 7
                || upgradeManager.getUpgradeLevel() == 8)) {
            Logger.info("CheckDownloadChain", "silent downloading , if auto check , this check is abort "
                    + task.getThreadId());
            return false;
        }
        return true;
    }
}
