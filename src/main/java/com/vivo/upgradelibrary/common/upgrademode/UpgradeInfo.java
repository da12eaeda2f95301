package com.vivo.upgradelibrary.common.upgrademode;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/** The upgrade under way: its level, stopping it, and who to tell when the app must exit. */
public interface UpgradeInfo {
    int getUpgradeLevel();

    void stopUpgrade();

    OnExitApplicationCallback getExitApplicationCallback();

    /** The server's answer this upgrade runs for. */
    AppUpdateInfo getAppupdateInfo();

    /** The dialog's buttons act on the upgrade through these. */
    void download(boolean silent);

    void cancelDownload();

    /** Installs the downloaded package, the way this phone allows. */
    void installByorder(String localPath);

    /** The package was already downloaded before this upgrade started. */
    void installWhenFileExist(String localPath);

    /** The patch could not be applied: the next download takes the whole apk. */
    void setComplateModeDownload();
}
