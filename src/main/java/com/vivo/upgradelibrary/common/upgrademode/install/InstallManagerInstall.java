/*
 * Install mode that has PathManager check the downloaded file before InstallerEngine installs it.
 * install starts the check asynchronously with a Md5CheckCallback, which later runs
 * notifyExitApplication itself. When install cannot start, the same exit step runs at once.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.utils.NetworkUtils2;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class InstallManagerInstall extends BaseInstall {
    public InstallManagerInstall(Context context, AppUpdateInfo info) {
        super(context, info);
    }

    @Override
    public final boolean install(String apkPath, int module) {
        if (!TextUtils.isEmpty(apkPath)) {
            if (!canUse()) {
                Logger.debug("InstallManagerInstall", "can not use this mode!");
            } else if (this.info != null) {
                // Returning true only means the check was started; the install happens later in
                // Md5CheckCallback.
                notifyStart("3", module);
                PathManager.getInstance().checkDownload(this.info, apkPath, new Md5CheckCallback(this, apkPath));
                return true;
            }
        }

        // Reached for an empty path, an unusable mode or a null info.
        notifyExitApplication();

        return false;
    }

    final void notifyExitApplication() {
        // Exits only when info.level is 3 and an upgrade manager is registered; otherwise nothing
        // happens.
        if (this.info != null && this.info.level == 3 && ModuleBridge.getInstance().getUpgradeManager() != null) {
            UpgradeUtils.exitApplication(true, ModuleBridge.getInstance().getUpgradeManager().getExitApplicationCallback());
        }
    }

    @Override
    public final boolean isEnvReady() {
        // With an unrestricted network the mode is ready; when the network is restricted, it is
        // ready only if downloads are kept in external storage.
        if (!NetworkUtils2.isRestricted(this.context)) {
            return true;
        }

        return PathManager.getInstance().isDownloadInExternalStorage();
    }
}
