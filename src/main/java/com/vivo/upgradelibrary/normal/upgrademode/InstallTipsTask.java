/*
 * Runnable posted by InstallCheckTask when the app is in the foreground. It hands the prepared
 * InstallPrompt to the InstallOptimal module obtained from ModuleBridge.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.normal.upgrademode.install.InstallPrompt;
import com.vivo.upgradelibrary.upmode.InstallOptimal;

final class InstallTipsTask implements Runnable {

    final InstallCheckTask checkTask;
    final InstallPrompt installPrompt;

    InstallTipsTask(InstallCheckTask installCheckTask, InstallPrompt installPrompt) {
        this.checkTask = installCheckTask;
        this.installPrompt = installPrompt;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Logger.log("BaseNormalUpgrade", "this app was foreground, prepare show install tips dialog");
        InstallOptimal installOptimal = ModuleBridge.getInstance().getInstallOptimal();
        // When no InstallOptimal is registered, only the log line runs and the prompt is never
        // shown or started.
        if (installOptimal != null) {
            installOptimal.onApkDownloadEnd(this.installPrompt);
        }
    }
}
