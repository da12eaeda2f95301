/*
 * Click handler that reports event "00009|165" for the helper's update info, then dismisses the
 * upgrade dialog through UpgradeModeController.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

final class DismissLogListener implements View.OnClickListener {
    final UpgradeDialogHelper helper;

    DismissLogListener(UpgradeDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        // The update info is read when the button is tapped.
        UpgradeUtils.reportEvent("00009|165", this.helper.upgradeInfo);
        UpgradeModeController.dismiss();
    }
}
