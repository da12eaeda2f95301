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
}
