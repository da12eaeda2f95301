/*
 * Click handler that only dismisses the upgrade dialog through UpgradeModeController. It reports
 * no event and leaves the update info untouched.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController;

final class CloseOnlyListener implements View.OnClickListener {
    final UpgradeDialogHelper helper;

    CloseOnlyListener(UpgradeDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        UpgradeModeController.dismiss();
    }
}
