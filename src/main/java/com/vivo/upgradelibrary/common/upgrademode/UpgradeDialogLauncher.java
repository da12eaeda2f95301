package com.vivo.upgradelibrary.common.upgrademode;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Brings up the upgrade dialog for the answer of a check, through the handler of the answer's level. It keeps the
 * answer and the host's callbacks the dialog works with; only an answer offering an update (stat 210) shows it.
 */
public final class UpgradeDialogLauncher {
    private static final UpgradeDialogLauncher INSTANCE = new UpgradeDialogLauncher();

    private AppUpdateInfo info;
    private OnExitApplicationCallback exitCallback;
    private OnUpgradeButtonOnClickListener buttonListener;

    private UpgradeDialogLauncher() {
    }

    public static UpgradeDialogLauncher getInstance() {
        return INSTANCE;
    }

    public static void reset() {
        INSTANCE.info = null;
        INSTANCE.exitCallback = null;
        INSTANCE.buttonListener = null;
    }

    public static void show(AppUpdateInfo info, OnExitApplicationCallback exit, OnUpgradeButtonOnClickListener listener, boolean checkByUser) {
        INSTANCE.showDownloadProgress(info, exit, listener, checkByUser);
    }

    public AppUpdateInfo getInfo() {
        return info;
    }

    public OnExitApplicationCallback getExitCallback() {
        return exitCallback;
    }

    public OnUpgradeButtonOnClickListener getButtonListener() {
        return buttonListener;
    }

    public void showDownloadProgress(AppUpdateInfo info, OnExitApplicationCallback exit, OnUpgradeButtonOnClickListener listener,
            boolean checkByUser) {
        if (info == null || info.stat != 210) {
            Logger.info("UpgradeDialogLauncher", "no update to show: " + info);
            return;
        }
        this.info = info;
        this.exitCallback = exit;
        this.buttonListener = listener;
        // The handler registered for the answer's level decides what is shown.
        UpgradeHandler handler = UpgradeHandler.create(new UpgradeHandler.UpgradeConfig(ModuleBridge.getInstance().getContext(),
                info, exit, listener, checkByUser));
        if (handler == null) {
            Logger.info("UpgradeDialogLauncher", "no handler for level " + info.level);
            return;
        }
        ModuleBridge.getInstance().setUpgradeManager(handler);
        handler.startUpgrade();
    }
}
