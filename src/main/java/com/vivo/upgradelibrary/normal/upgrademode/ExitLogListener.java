/*
 * Click handler that reports event "00010|165" for the helper's update info and then exits the
 * application through the supplied callback, passing false as the first argument.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

final class ExitLogListener implements View.OnClickListener {
    final UpgradeDialogHelper helper;
    final OnExitApplicationCallback exitCallback;

    ExitLogListener(UpgradeDialogHelper helper, OnExitApplicationCallback exitCallback) {
        this.helper = helper;
        this.exitCallback = exitCallback;
    }

    @Override
    public final void onClick(View v) {
        UpgradeUtils.reportEvent("00010|165", this.helper.upgradeInfo);
        UpgradeUtils.exitApplication(false, this.exitCallback);
    }
}
