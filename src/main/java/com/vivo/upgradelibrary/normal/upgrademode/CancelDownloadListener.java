/*
 * Click handler that reports event "00035|165" with d_param1 set to "0", cancels the download on
 * the helper's update info and then dismisses the upgrade dialog.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

import java.util.HashMap;
import java.util.Map;

final class CancelDownloadListener implements View.OnClickListener {
    final UpgradeDialogHelper helper;

    CancelDownloadListener(UpgradeDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        // The store-or-download listeners send the same event with d_param1 "1", so this value
        // tells the cancel path apart.
        Map<String, String> extra = new HashMap();
        extra.put("d_param1", "0");
        UpgradeUtils.reportEvent("00035|165", this.helper.upgradeInfo, extra);
        this.helper.upgradeInfo.cancelDownload();
        UpgradeModeController.dismiss();
    }
}
