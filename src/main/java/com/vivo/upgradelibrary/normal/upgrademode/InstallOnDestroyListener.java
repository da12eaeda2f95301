/*
 * Click handler for installing when the app is destroyed. It reports event "00008|165" and logs
 * the choice. If the file at filePath exists, it hands the file to the SilentDownloadManager
 * singleton and sets that manager's install-on-exit flag. If the file is missing, it shows the
 * helper's message 8. The dialog is dismissed either way.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.normal.upgrademode.silent.download.SilentDownloadManager;

final class InstallOnDestroyListener implements View.OnClickListener {
    final UpgradeDialogHelper helper;
    final String filePath;

    InstallOnDestroyListener(UpgradeDialogHelper helper, String filePath) {
        this.helper = helper;
        this.filePath = filePath;
    }

    @Override
    public final void onClick(View v) {
        UpgradeUtils.reportEvent("00008|165", this.helper.upgradeInfo);
        Logger.log("NormalUpgradeDialogHelper", "user choose to install when destroy");
        if (PathManager.getInstance().fileExists(this.filePath)) {
            // The install step goes through SilentDownloadManager and does not read
            // helper.upgradeInfo. The install-on-exit flag is set right after the file is handed
            // over.
            SilentDownloadManager.getInstance().installFile(filePath);
            SilentDownloadManager.getInstance().setInstallOnExit(true);
        } else {
            this.helper.showMessage(this.helper.getMessage(8), 8);
        }
        UpgradeModeController.dismiss();
    }
}
