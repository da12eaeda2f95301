/*
 * Click handler that exits the application through UpgradeUtils.exitApplication with false and the
 * stored callback. Nothing is reported and no download is retried here.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

final class ExitOnRetryListener implements View.OnClickListener {
    final UpgradeDialogHelper helper;
    /**
     * Handed unchanged to exitApplication each time the button is clicked.
     */
    final OnExitApplicationCallback exitCallback;

    ExitOnRetryListener(UpgradeDialogHelper helper, OnExitApplicationCallback exitCallback) {
        this.helper = helper;
        this.exitCallback = exitCallback;
    }

    @Override
    public final void onClick(View v) {
        UpgradeUtils.exitApplication(false, this.exitCallback);
    }
}
