/*
 * Receives the outcome of PathManager's download check for InstallManagerInstall: a non-null value
 * goes to InstallerEngine, null deletes the downloaded file, and in both cases the connection
 * limit is then set to 90 and the exit step runs.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeSettings;
import com.vivo.upgradelibrary.common.upgrademode.install.installer.InstallerEngine;
import com.vivo.upgradelibrary.common.utils.Sha256Task;

final class Md5CheckCallback implements Sha256Task.Callback2 {
    final InstallManagerInstall installer;
    final String apkPath;

    Md5CheckCallback(InstallManagerInstall installer, String apkPath) {
        this.installer = installer;
        this.apkPath = apkPath;
    }

    @Override
    public final void onMd5Checked(String md5) {
        if (md5 != null) {
            // Set to 80 only for the engine call; the line after the if/else resets it to 90 for
            // both outcomes.
            UpgradeSettings.setConnectionLimit(80);
            InstallerEngine.install(this.installer.context, md5);
        } else {
            Logger.debug("InstallManagerInstall", "checkMd5 error before install");
            PathManager.getInstance().deleteFile(this.apkPath);
        }

        UpgradeSettings.setConnectionLimit(90);
        this.installer.notifyExitApplication();
    }
}
