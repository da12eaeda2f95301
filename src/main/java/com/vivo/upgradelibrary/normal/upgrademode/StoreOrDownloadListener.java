package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Store-or-download click handler; unlike JumpStoreOrDownloadListener it assumes the update info
 * is non-null.
 */
final class StoreOrDownloadListener implements View.OnClickListener {
    final UpgradeDialogHelper helper;

    StoreOrDownloadListener(UpgradeDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        Map<String, String> extra = new HashMap();
        extra.put("d_param1", "1");
        // The event is reported first, with "1" in d_param1, on both paths.
        UpgradeUtils.reportEvent("00035|165", this.helper.upgradeInfo, extra);
        if (this.helper.upgradeInfo.getAppupdateInfo().isJumpToStore()) {
            Logger.log("NormalUpgradeDialogHelper", "jump to appStore");
            this.helper.jumpToStore(this.helper.upgradeInfo.getAppupdateInfo().getThParam());
            // Only the store path dismisses the dialog.
            UpgradeModeController.dismiss();
            return;
        }
        Logger.log("NormalUpgradeDialogHelper", "click left button start download!");
        // The download path keeps the dialog open.
        this.helper.upgradeInfo.download(false);
    }
}
