/*
 * Click handler that exits the application with exitApplication(false, callback) and does nothing
 * else. It sends no report and makes no dialog or download calls.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

final class ExitOnDismissListener implements View.OnClickListener {
    final UpgradeDialogHelper helper;
    /**
     * Passed to exitApplication as it was given to the constructor.
     */
    final OnExitApplicationCallback exitCallback;

    ExitOnDismissListener(UpgradeDialogHelper helper, OnExitApplicationCallback exitCallback) {
        this.helper = helper;
        this.exitCallback = exitCallback;
    }

    @Override
    public final void onClick(View v) {
        UpgradeUtils.exitApplication(false, this.exitCallback);
    }
}
