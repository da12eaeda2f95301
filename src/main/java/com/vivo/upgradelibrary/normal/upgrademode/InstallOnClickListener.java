/*
 * Click handler that reports event "00007|165" and then installs the file at filePath through the
 * helper's update info if PathManager finds it. If the file is missing, it shows the helper's
 * message 8 instead. The upgrade dialog is dismissed in every case.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

final class InstallOnClickListener implements View.OnClickListener {
    final UpgradeDialogHelper helper;
    final String filePath;

    InstallOnClickListener(UpgradeDialogHelper helper, String filePath) {
        this.helper = helper;
        this.filePath = filePath;
    }

    @Override
    public final void onClick(View v) {
        UpgradeUtils.reportEvent("00007|165", this.helper.upgradeInfo);
        if (PathManager.getInstance().fileExists(this.filePath)) {
            // If upgradeInfo is null, nothing is installed and no message is shown, but the dialog
            // is still dismissed below.
            if (this.helper.upgradeInfo != null) {
                this.helper.upgradeInfo.installByorder(this.filePath);
            }
        } else {
            this.helper.showMessage(this.helper.getMessage(8), 8);
        }
        UpgradeModeController.dismiss();
    }
}
