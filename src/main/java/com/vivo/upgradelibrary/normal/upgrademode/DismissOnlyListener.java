/*
 * Click handler whose only action is to dismiss the upgrade dialog through UpgradeModeController.
 * It sends no report and does not change the update info.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController;

final class DismissOnlyListener implements View.OnClickListener {
    final UpgradeDialogHelper helper;

    DismissOnlyListener(UpgradeDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        UpgradeModeController.dismiss();
    }
}
