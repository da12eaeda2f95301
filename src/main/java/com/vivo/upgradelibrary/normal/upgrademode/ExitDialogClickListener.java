/*
 * Click handler for a dialog's exit button that first reports a click event, tagged with the
 * helper's current upgrade info and one extra parameter, and then asks the utilities to exit the
 * application through the supplied callback.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

import java.util.HashMap;
import java.util.Map;

final class ExitDialogClickListener implements View.OnClickListener {

    final UpgradeDialogHelper helper;
    final OnExitApplicationCallback callback;

    ExitDialogClickListener(UpgradeDialogHelper upgradeDialogHelper, OnExitApplicationCallback onExitApplicationCallback) {
        this.helper = upgradeDialogHelper;
        this.callback = onExitApplicationCallback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A new map is built on every click, so the extra parameter never carries over between
        // clicks.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("d_param1", "0");
        UpgradeUtils.reportEvent("00035|165", this.helper.upgradeInfo, hashMap);
        // Runs after the report, so the event call is always made before the exit request.
        UpgradeUtils.exitApplication(false, this.callback);
    }
}
