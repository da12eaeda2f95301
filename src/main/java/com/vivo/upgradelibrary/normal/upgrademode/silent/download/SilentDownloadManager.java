package com.vivo.upgradelibrary.normal.upgrademode.silent.download;

import android.app.Application;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.SilentInstaller;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeInfo;

/**
 * Downloads of the silent levels, which run without a dialog, and the downloaded package the user chose to install
 * when the app exits (the host's exit calls UpgrageModleHelper.triggerSInstall).
 */
public final class SilentDownloadManager {
    private static final SilentDownloadManager INSTANCE = new SilentDownloadManager();

    private volatile boolean installOnExit;

    public static SilentDownloadManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the package for the install at the host's exit, with the upgrade it belongs to. */
    public void installFile(final String path) {
        final UpgradeInfo upgrade = ModuleBridge.getInstance().getUpgradeManager();
        ModuleBridge.getInstance().setSilentInstaller(new SilentInstaller() {
            @Override
            public void install(Application application) {
                if (installOnExit && upgrade != null) {
                    upgrade.installByorder(path);
                }
            }
        });
    }

    public void setInstallOnExit(boolean installOnExit) {
        this.installOnExit = installOnExit;
    }
}
