/*
 * Click handler that exits the application with UpgradeUtils.exitApplication, passing false and
 * the stored callback. It makes no other call and sends no report.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

final class ExitOnlyListener implements View.OnClickListener {
    final UpgradeDialogHelper helper;
    /**
     * Passed through unchanged to exitApplication on every click.
     */
    final OnExitApplicationCallback exitCallback;

    ExitOnlyListener(UpgradeDialogHelper helper, OnExitApplicationCallback exitCallback) {
        this.helper = helper;
        this.exitCallback = exitCallback;
    }

    @Override
    public final void onClick(View v) {
        UpgradeUtils.exitApplication(false, this.exitCallback);
    }
}
