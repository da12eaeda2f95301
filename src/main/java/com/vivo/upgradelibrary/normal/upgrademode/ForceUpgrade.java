package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeHandler;

/**
 * Handler of the forced upgrade (level 3): the app cannot be used before updating; registered for its level in UpgrageModleHelper.initialize.
 * Every dialog it shows has only upgrade (or install) and exit: none can be put off or closed with the back key.
 */
public class ForceUpgrade extends UpgradeHandler {
    private static final String TAG = "ForceUpgrade";
    private final UpgradeDialogHelper dialogHelper;

    public ForceUpgrade(UpgradeHandler.UpgradeConfig upgradeConfig) {
        super(upgradeConfig);
        dialogHelper = new UpgradeDialogHelper(context, this);
    }

    @Override
    public void startUpgrade() {
        Logger.info(TAG, "show force upgrade dialog for " + upgradeInfo.vername);
        dialogHelper.showForceRemindUpgradeDialog(exitCallback);
    }

    /** While it downloads, the dialog shows the progress and its one button cancels and exits. */
    @Override
    public void download(boolean silent) {
        super.download(silent);
        dialogHelper.showForceDialogWhenDownload(exitCallback);
    }

    @Override
    public void installAfterDownload(String localPath) {
        super.installAfterDownload(localPath);
        dialogHelper.showForceFileExistDialog(localPath, exitCallback);
    }
}
