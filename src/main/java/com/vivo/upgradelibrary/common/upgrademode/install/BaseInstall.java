/*
 * Base for install modes: subclasses override the three readiness checks, which canUse combines,
 * and override install, calling notifyStart when an attempt begins so the mode is recorded, an
 * event reported and the start callback posted.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public class BaseInstall {
    protected Context context;
    public AppUpdateInfo info;

    /**
     * Bound to the main looper in the constructor, so InstallStartCallback runs on the main thread
     * whichever thread calls notifyStart.
     */
    private Handler handler;
    public BaseInstall(Context context, AppUpdateInfo info) {
        this.context = context;
        this.info = info;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public boolean isEnvReady() {
        return true;
    }

    public boolean isSupported() {
        return true;
    }

    public boolean isAvailable() {
        return true;
    }

    /**
     * The checks run in the order env, supported, available, and evaluation stops at the first
     * false.
     */
    public final boolean canUse() {
        return isEnvReady() && isSupported() && isAvailable();
    }

    protected final void notifyStart(String mode, int module) {
        UpgradeUtils.recordInstallMode(info, mode);
        UpgradeUtils.reportInstallEvent("00014|165", info, mode, module);
        handler.post(new InstallStartCallback(this));
    }

    public boolean install(String apkPath, int module) {
        return false;
    }
}
