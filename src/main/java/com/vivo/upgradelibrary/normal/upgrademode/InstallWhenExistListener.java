/*
 * Click handler that reports event "00007|165" and calls installWhenFileExist on the helper's
 * update info when PathManager reports that filePath exists. Otherwise it shows message 8. It then
 * dismisses the upgrade dialog.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

final class InstallWhenExistListener implements View.OnClickListener {
    final UpgradeDialogHelper helper;
    final String filePath;

    InstallWhenExistListener(UpgradeDialogHelper helper, String filePath) {
        this.helper = helper;
        this.filePath = filePath;
    }

    @Override
    public final void onClick(View v) {
        UpgradeUtils.reportEvent("00007|165", this.helper.upgradeInfo);
        if (PathManager.getInstance().fileExists(this.filePath)) {
            // helper.upgradeInfo must be non-null here, because there is no null check before the
            // install call.
            this.helper.upgradeInfo.installWhenFileExist(this.filePath);
        } else {
            this.helper.showMessage(this.helper.getMessage(8), 8);
        }
        UpgradeModeController.dismiss();
    }
}
