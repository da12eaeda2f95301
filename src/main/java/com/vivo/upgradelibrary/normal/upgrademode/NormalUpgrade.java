package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.bean.DialogInfo;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.upgrademode.DialogButton;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeHandler;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.moduleui.dialog.manager.DialogStrings;

/**
 * Handler of the normal upgrade (level 1): the dialog offers the download; registered for its level in UpgrageModleHelper.initialize.
 * Its upgrade button downloads with the dialog showing the progress, and the download can go on in the background;
 * the downloaded package is offered for install.
 */
public class NormalUpgrade extends UpgradeHandler {
    private static final String TAG = "NormalUpgrade";

    private final UpgradeDialogHelper dialogHelper;

    public NormalUpgrade(UpgradeHandler.UpgradeConfig upgradeConfig) {
        super(upgradeConfig);
        dialogHelper = new UpgradeDialogHelper(context, this);
    }

    @Override
    public void startUpgrade() {
        Logger.info(TAG, "show upgrade dialog for " + upgradeInfo.vername);
        // the helper's buttons: upgrade (the app store when it is there, else the download) and later
        DialogInfo dialogInfo = dialogHelper.createDialogInfo(false)
                .set(11, DialogStrings.UPGRADE)
                .set(13, DialogStrings.LATER);
        dialogInfo.setCancelable(true);
        ModuleBridge.getInstance().setConfig(dialogInfo);
        dialogHelper.showDialog();
    }

    /** Downloading with the dialog up, the dialog turns into the download's progress. */
    @Override
    public void download(boolean silent) {
        super.download(silent);
        if (!silent) {
            showProgress();
        }
    }

    /** Downloaded: the dialog offers the install, and installing when the app exits where the phone allows that. */
    @Override
    public void installAfterDownload(String localPath) {
        super.installAfterDownload(localPath);
        dialogHelper.showInstallDialog(localPath,
                UpgradeUtils.isExitInstallSupported() && !UpgradeModleBuilder.getIsReomveExitSetupButton());
    }

    /** The dialog turns into the download's progress; its button leaves the download running in the background. */
    private void showProgress() {
        DialogInfo dialogInfo = new DialogInfo()
                .set(1, DialogStrings.TITLE_NEW_VERSION)
                .set(6, 0)
                .set(12, DialogStrings.DOWNLOAD_BACKGROUND);
        dialogInfo.setButton(12, new DialogButton(context, new DismissOnlyListener(dialogHelper), this, 4, dialogInfo.getDialogId()));
        ModuleBridge.getInstance().setConfig(dialogInfo);
        ModuleBridge.getInstance().getNotifyBridge().updateDialog();
    }
}
