/*
 * Click handler for the cancel button shown before a download starts: it logs the click, reports
 * an event for the helper's update info, then exits the application through the supplied callback.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

final class CancelBeforeDownloadListener implements View.OnClickListener {
    final UpgradeDialogHelper helper;
    final OnExitApplicationCallback exitCallback;

    CancelBeforeDownloadListener(UpgradeDialogHelper helper, OnExitApplicationCallback exitCallback) {
        this.helper = helper;
        this.exitCallback = exitCallback;
    }

    @Override
    public final void onClick(View v) {
        Logger.log("NormalUpgradeDialogHelper", "showDialogBeforeDownload TEXTVIEW_BUTTON_RIGHT_CANCEL onClick");
        // helper.upgradeInfo is read at click time, so the report uses whatever info the helper
        // holds when the button is tapped, not when the listener was built.
        UpgradeUtils.reportEvent("00004|165", this.helper.upgradeInfo);
        UpgradeUtils.exitApplication(false, this.exitCallback);
    }
}
