/*
 * Runnable that BaseInstall.notifyStart posts to the main looper to tell a registered install
 * callback that installing has begun.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;

final class InstallStartCallback implements Runnable {
    final BaseInstall base;

    InstallStartCallback(BaseInstall base) {
        this.base = base;
    }

    @Override
    public final void run() {
        // Skipped when no install callback is registered in ModuleBridge.
        if (ModuleBridge.getInstance().getInstallCallback() != null) {
            Logger.debug("BaseInstall", "callback from upgrade:callback onInstallCallback");
            ModuleBridge.getInstance().getInstallCallback().onInstallStart();
        }
    }
}
