/*
 * Shows the built-in upgrade dialog directly for the query result and lets the chain go on.
 */
package com.vivo.upgradelibrary.common.check.chain;

import com.vivo.upgradelibrary.common.check.QueryTask;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeDialogLauncher;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class PreInnerCallBackChain implements ChainHandler {
    @Override
    public boolean check(Object object, QueryTask task) {
        AppUpdateInfo appinfo = (AppUpdateInfo) object;
        Logger.info("PreInnerCallBackChain", "PreInnerCallBackChain work");
        // 此模式不支持 level-9，降级为 level-1
        OnExitApplicationCallback exit = task.getExitCallback();
        // Level 9 is rewritten on the shared info object itself, so later readers of it also see
        // level 1.
        if (appinfo.level == 9) {
            Logger.info("PreInnerCallBackChain", "PreInnerCallBackChain mode can not use level-9, downUpgrade level-1");
            appinfo.level = 1;
        }
        // The launcher is reset before show, and the info must be non-null since its level is read
        // above.
        UpgradeDialogLauncher.reset();
        UpgradeDialogLauncher.show(appinfo, exit, null, true);
        return true;
    }
}
