package com.vivo.upgradelibrary.common.upgrademode;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.vivo.upgradelibrary.common.bean.DialogInfo;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.moduleui.dialog.manager.DialogStrings;

/**
 * Base of a level's dialog helper: builds the DialogInfo every upgrade dialog starts from, and shows or closes the
 * dialog activity through ModuleBridge's dialog bridge. The level's helper adds the buttons of each dialog.
 */
public abstract class UpgradeModeController {
    private static final String TAG = "UpgradeModeController";
    /** A dialog was set while the app was in the background; it comes up when the host is in front again. */
    private static boolean sShowWhenForeground;

    public final Context context;
    public final UpgradeInfo upgradeInfo;

    public UpgradeModeController(Context context, UpgradeInfo upgradeInfo) {
        this.context = context;
        this.upgradeInfo = upgradeInfo;
    }

    /** The update's title, version, size and what's new; an install dialog has nothing left to download, so no size. */
    public DialogInfo createDialogInfo(boolean forInstall) {
        DialogInfo dialogInfo = new DialogInfo();
        dialogInfo.set(1, DialogStrings.TITLE_NEW_VERSION);
        dialogInfo.set(2, DialogStrings.VERSION);
        if (!forInstall) {
            dialogInfo.set(21, DialogStrings.SIZE);
        }
        dialogInfo.set(4, DialogStrings.WHATS_NEW);
        return dialogInfo;
    }

    public abstract void showInstallDialog(String path, boolean showExitInstallButton);

    public abstract void showFileExistDialog(String path, boolean showExitInstallButton);

    public abstract void showPatchCombineErrorDialog();

    public abstract void showInstallAndExistInstallDialog(String path, boolean isFileExist, boolean showCancelButton,
            boolean showExitInstallButton);

    /** Starts the dialog activity with the DialogInfo set in ModuleBridge, or updates the one showing. */
    public final void showDialog() {
        ModuleBridge.getInstance().getNotifyBridge().startDialog();
    }

    /** No activity may start from the background: the DialogInfo stays set until the host comes to the front. */
    protected final void showDialogInBackground() {
        Logger.info(TAG, "app in background, dialog waits for the foreground");
        sShowWhenForeground = true;
    }

    /** The host is in front again: a dialog set while it was away comes up now. */
    public static void onForeground() {
        if (sShowWhenForeground) {
            sShowWhenForeground = false;
            ModuleBridge.getInstance().getNotifyBridge().startDialog();
        }
    }

    /** Closes the dialog activity. */
    public static void dismiss() {
        ModuleBridge.getInstance().getNotifyBridge().destroyDialog();
    }

    /** An upgrade the library offers on its own check, not one the user asked for, may be skipped by version. */
    public static boolean canAutoUpgrade(UpgradeInfo upgradeInfo) {
        return upgradeInfo instanceof UpgradeHandler && !((UpgradeHandler) upgradeInfo).checkByUser
                && upgradeInfo.getAppupdateInfo() != null;
    }

    /** The "don't remind me" box: checked, this version is not offered again by an automatic check. */
    protected final void addIgnoreOption(DialogInfo dialogInfo) {
        dialogInfo.set(7, DialogStrings.IGNORE_DAYS);
        dialogInfo.getCheckedChangeListenerMap().put(7, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UpgradeUtils.VersionIgnoreChecker.setIgnored(upgradeInfo.getAppupdateInfo(), isChecked);
            }
        });
    }

    /** The dialog's text of a string id, "" when it has none. */
    public final String getMessage(int id) {
        int resId = new DialogStrings().getResId(id);
        return resId == 0 ? "" : context.getString(resId);
    }

    public final void showMessage(String message, int id) {
        Logger.info(TAG, "message " + id + ": " + message);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
