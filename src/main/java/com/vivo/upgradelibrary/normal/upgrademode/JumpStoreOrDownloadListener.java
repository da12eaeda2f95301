/*
 * Click handler that reports event "00035|165" with d_param1 "1". It then either sends the user to
 * the store with the update info's ThParam and dismisses the dialog, or calls download(false) and
 * leaves the dialog showing.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

import java.util.HashMap;
import java.util.Map;

final class JumpStoreOrDownloadListener implements View.OnClickListener {
    final UpgradeDialogHelper helper;

    JumpStoreOrDownloadListener(UpgradeDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        Map<String, String> extra = new HashMap();
        extra.put("d_param1", "1");
        UpgradeUtils.reportEvent("00035|165", this.helper.upgradeInfo, extra);
        // A null AppupdateInfo is checked first, so it falls through to the download path instead
        // of throwing.
        if (this.helper.upgradeInfo.getAppupdateInfo() != null && this.helper.upgradeInfo.getAppupdateInfo().isJumpToStore()) {
            Logger.log("NormalUpgradeDialogHelper", "jump to appStore");
            this.helper.jumpToStore(this.helper.upgradeInfo.getAppupdateInfo().getThParam());
            UpgradeModeController.dismiss();
            // Returning here keeps the store path from also starting a download.
            return;
        }
        Logger.log("NormalUpgradeDialogHelper", "click left button start download!");
        this.helper.upgradeInfo.download(false);
    }
}
