package com.vivo.upgradelibrary.common.upgrademode;

import android.content.Context;
import android.view.View;

import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.common.log.Logger;

/**
 * A button of the upgrade dialog: asks the host's button listener first, and when it returns false the host handles
 * the click itself (it may run the library's action later). requestType tells the host which button it is
 * (0 download, 1 install, 4 single button, 5 cancel, 6 install on exit), and isDG is 0 only for the button that starts a
 * download, which the host may hold back without WLAN.
 */
public final class DialogButton implements View.OnClickListener {
    private final View.OnClickListener action;
    private final UpgradeInfo upgradeInfo;
    private final int requestType;
    private final int dialogId;

    public DialogButton(Context context, View.OnClickListener action, UpgradeInfo upgradeInfo, int requestType, int dialogId) {
        this.action = action;
        this.upgradeInfo = upgradeInfo;
        this.requestType = requestType;
        this.dialogId = dialogId;
    }

    @Override
    public void onClick(View view) {
        Logger.info("DialogButton", "dialog " + dialogId + " button " + requestType);
        OnUpgradeButtonOnClickListener buttonListener = UpgradeDialogLauncher.getInstance().getButtonListener();
        if (buttonListener != null && !buttonListener.onUpgradeButtonOnClick(requestType, requestType == 0 ? 0 : 1, view,
                action, upgradeInfo == null ? null : upgradeInfo.getAppupdateInfo())) {
            return;
        }
        action.onClick(view);
    }
}
