/*
 * Click handler that cancels every download held by the DownloadManager singleton and then exits
 * the application through the given callback. It reports no event.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

final class CancelDownloadExitListener implements View.OnClickListener {
    final UpgradeDialogHelper helper;
    final OnExitApplicationCallback exitCallback;

    CancelDownloadExitListener(UpgradeDialogHelper helper, OnExitApplicationCallback exitCallback) {
        this.helper = helper;
        this.exitCallback = exitCallback;
    }

    @Override
    public final void onClick(View v) {
        DownloadManager.getInstance().cancelAll();
        // Cancelling runs first, so downloads are stopped before the exit is requested.
        UpgradeUtils.exitApplication(false, this.exitCallback);
    }
}
