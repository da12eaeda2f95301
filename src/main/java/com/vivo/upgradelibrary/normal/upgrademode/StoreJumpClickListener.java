/*
 * Click handler for the primary button that createDialogInfo attaches to every dialog. It reports
 * a click event, then either opens the app store page and dismisses the dialog, or starts the
 * download, depending on the update info's jump-to-store flag.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

final class StoreJumpClickListener implements View.OnClickListener {

    final UpgradeDialogHelper helper;

    StoreJumpClickListener(UpgradeDialogHelper upgradeDialogHelper) {
        this.helper = upgradeDialogHelper;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        UpgradeUtils.reportEvent("00003|165", this.helper.upgradeInfo);
        // getAppupdateInfo() is not null-checked here; createDialogInfo attaches this listener
        // only when the upgrade info and its update info are both non-null.
        if (this.helper.upgradeInfo.getAppupdateInfo().isJumpToStore()) {
            Logger.log("NormalUpgradeDialogHelper", "jump to appStore");
            this.helper.jumpToStore(this.helper.upgradeInfo.getAppupdateInfo().getThParam());
            // The dialog is dismissed only on the store path; on the download path it stays up.
            UpgradeModeController.dismiss();
            return;
        }
        Logger.log("NormalUpgradeDialogHelper", "click left button start download!");
        // Reached only when the store jump is off; the download starts with false passed to
        // download.
        this.helper.upgradeInfo.download(false);
    }
}
