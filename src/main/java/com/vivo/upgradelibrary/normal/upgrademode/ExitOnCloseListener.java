/*
 * Click handler that only exits the application through UpgradeUtils.exitApplication, passing
 * false and the stored callback. It sends no event report.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

final class ExitOnCloseListener implements View.OnClickListener {
    final UpgradeDialogHelper helper;
    /**
     * Handed unchanged to exitApplication on every click.
     */
    final OnExitApplicationCallback exitCallback;

    ExitOnCloseListener(UpgradeDialogHelper helper, OnExitApplicationCallback exitCallback) {
        this.helper = helper;
        this.exitCallback = exitCallback;
    }

    @Override
    public final void onClick(View v) {
        UpgradeUtils.exitApplication(false, this.exitCallback);
    }
}
