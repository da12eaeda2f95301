/*
 * Builds and shows the dialogs of the normal upgrade mode. Each show method starts from
 * createDialogInfo, overwrites numbered fields with set, and attaches a DialogButton with its own
 * click listener to slots 11, 12 or 13. It then publishes the DialogInfo through
 * ModuleBridge.setConfig and calls showDialog, or showDialogInBackground when the registered
 * ActivityCallbacks report the background. The listeners keep a reference to this helper so they
 * can read upgradeInfo or call jumpToStore when clicked. Several methods take an
 * OnExitApplicationCallback that is handed only to the exit button's listener.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vivo.upgradelibrary.common.bean.DialogInfo;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityCallbacks;
import com.vivo.upgradelibrary.common.upgrademode.DialogButton;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeInfo;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

import java.util.HashMap;

public final class UpgradeDialogHelper extends UpgradeModeController {
    public UpgradeDialogHelper(Context context, UpgradeInfo upgradeInfo) {
        super(context, upgradeInfo);
    }

    @Override // com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController
    public final DialogInfo createDialogInfo(boolean forInstall) {
        // The base DialogInfo is extended only when both the upgrade info and its update info
        // exist; otherwise it is returned as the base built it.
        DialogInfo dialogInfo = super.createDialogInfo(forInstall);
        if (!(this.upgradeInfo == null || this.upgradeInfo.getAppupdateInfo() == null)) {
            dialogInfo.set(5, 5);
            // Default buttons for slots 11, 12 and 13. Later setButton calls on the same slot
            // replace them, and slots a show method never sets keep these defaults.
            dialogInfo.setButton(11, new DialogButton(this.context, new StoreJumpClickListener(this), this.upgradeInfo, 0, dialogInfo.getDialogId()));
            dialogInfo.setButton(12, new DialogButton(this.context, new DismissOnlyListener(this), this.upgradeInfo, 4, dialogInfo.getDialogId()));
            dialogInfo.setButton(13, new DialogButton(this.context, new CloseOnlyListener(this), this.upgradeInfo, 5, dialogInfo.getDialogId()));
        }
        return dialogInfo;
    }

    @Override // com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController
    public final void showInstallDialog(String path, boolean showExitInstallButton) {
        // Differs from showFileExistDialog only in isFileExist being false; both always pass true
        // for the cancel button.
        showInstallAndExistInstallDialog(path, false, true, showExitInstallButton);
    }

    @Override // com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController
    public final void showFileExistDialog(String path, boolean showExitInstallButton) {
        showInstallAndExistInstallDialog(path, true, true, showExitInstallButton);
    }

    public final void showForceNetErrorDialog(OnExitApplicationCallback onExitApplicationCallback) {
        Logger.log("NormalUpgradeDialogHelper", "showForceNetErrorDialog");
        DialogInfo dialogInfo = createDialogInfo(false);
        // Only the exit button in slot 13 is replaced here. The dialog is shown with showDialog
        // even when the app is in the background.
        dialogInfo.set(10, 1);
        dialogInfo.set(11, 11);
        dialogInfo.set(13, 23);
        dialogInfo.setButton(13, new DialogButton(this.context, new ExitOnlyListener(this, onExitApplicationCallback), this.upgradeInfo, 5, dialogInfo.getDialogId()));
        ModuleBridge.getInstance().setConfig(dialogInfo);
        showDialog();
    }

    @Override // com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController
    public final void showPatchCombineErrorDialog() {
        Logger.log("NormalUpgradeDialogHelper", "showPatchCombineErrorDialog");
        if (this.upgradeInfo != null) {
            // Switched to complete-mode download before the dialog is built, so the DialogInfo and
            // the button listeners see the changed upgrade info.
            this.upgradeInfo.setComplateModeDownload();
            DialogInfo dialogInfo = createDialogInfo(false);
            dialogInfo.set(10, 61);
            if (this.upgradeInfo.getAppupdateInfo() != null) {
                // The package size is recorded only when update info exists; the dialog is built
                // either way.
                UpgradeUtils.recordPackageSize(this.upgradeInfo.getAppupdateInfo().size);
            }
            dialogInfo.set(11, 23);
            dialogInfo.set(13, 19);
            dialogInfo.setButton(11, new DialogButton(this.context, new JumpStoreOrDownloadListener(this), this.upgradeInfo, 0, dialogInfo.getDialogId()));
            dialogInfo.setButton(13, new DialogButton(this.context, new CancelDownloadListener(this), this.upgradeInfo, 5, dialogInfo.getDialogId()));
            ModuleBridge.getInstance().setConfig(dialogInfo);
            ActivityCallbacks activityCallbacks = ModuleBridge.getInstance().getActivityCallbacks();
            // With no ActivityCallbacks registered, the config is stored but no dialog is shown
            // and no event is reported.
            if (activityCallbacks != null) {
                if (activityCallbacks.isBackground()) {
                    showDialogInBackground();
                    return;
                }
                showDialog();
                // The event is reported only on the foreground path; the background path returns
                // before it.
                UpgradeUtils.reportEvent("00034|165", this.upgradeInfo);
            }
        }
    }

    public final void showForceDownLoadLowDiskDialog(OnExitApplicationCallback onExitApplicationCallback) {
        Logger.log("NormalUpgradeDialogHelper", "showForceDownLoadLowDiskDialog");
        DialogInfo dialogInfo = createDialogInfo(false);
        dialogInfo.set(10, 60);
        dialogInfo.set(13, 23);
        // The exit button's listener receives the exit callback and is the only button this method
        // attaches.
        dialogInfo.setButton(13, new DialogButton(this.context, new ExitOnRetryListener(this, onExitApplicationCallback), this.upgradeInfo, 5, dialogInfo.getDialogId()));
        ModuleBridge.getInstance().setConfig(dialogInfo);
        ActivityCallbacks activityCallbacks = ModuleBridge.getInstance().getActivityCallbacks();
        // Same background rule as the other error dialogs: no callbacks means the config is set
        // but nothing is shown.
        if (activityCallbacks != null) {
            if (activityCallbacks.isBackground()) {
                showDialogInBackground();
            } else {
                showDialog();
            }
        }
    }

    public final void showForcePatchCombineErrorDialog(OnExitApplicationCallback onExitApplicationCallback) {
        Logger.log("NormalUpgradeDialogHelper", "showForcePatchCombineErrorDialog");
        if (this.upgradeInfo != null) {
            // Same complete-mode switch as showPatchCombineErrorDialog. This variant offers an
            // exit button instead of a cancel button.
            this.upgradeInfo.setComplateModeDownload();
            DialogInfo dialogInfo = createDialogInfo(false);
            dialogInfo.set(10, 61);
            dialogInfo.set(11, 23);
            dialogInfo.set(13, 23);
            // setConfig runs before the buttons are attached; the same DialogInfo object is
            // passed, and the buttons are set on it afterwards.
            ModuleBridge.getInstance().setConfig(dialogInfo);
            dialogInfo.setButton(11, new DialogButton(this.context, new StoreOrDownloadListener(this), this.upgradeInfo, 0, dialogInfo.getDialogId()));
            dialogInfo.setButton(13, new DialogButton(this.context, new ExitDialogClickListener(this, onExitApplicationCallback), this.upgradeInfo, 5, dialogInfo.getDialogId()));
            ActivityCallbacks activityCallbacks = ModuleBridge.getInstance().getActivityCallbacks();
            if (activityCallbacks != null) {
                if (activityCallbacks.isBackground()) {
                    showDialogInBackground();
                    return;
                }
                showDialog();
                UpgradeUtils.reportEvent("00034|165", this.upgradeInfo);
            }
        }
    }

    public final void showForceCombineErrorExitDialog(final OnExitApplicationCallback onExitApplicationCallback) {
        DialogInfo dialogInfo = createDialogInfo(false);
        dialogInfo.set(10, 61);
        dialogInfo.set(11, 11);
        dialogInfo.set(13, 23);
        // Only slot 13 is replaced; slots 11 and 12 keep the buttons from createDialogInfo when it
        // added them.
        dialogInfo.setButton(13, new DialogButton(this.context, new ExitOnCloseListener(this, onExitApplicationCallback), this.upgradeInfo, 5, dialogInfo.getDialogId()));
        ModuleBridge.getInstance().setConfig(dialogInfo);
        ActivityCallbacks activityCallbacks = ModuleBridge.getInstance().getActivityCallbacks();
        if (activityCallbacks != null) {
            if (activityCallbacks.isBackground()) {
                showDialogInBackground();
            } else {
                showDialog();
            }
        }
    }

    public final void showServerErrorDialog(final OnExitApplicationCallback onExitApplicationCallback) {
        Logger.log("NormalUpgradeDialogHelper", "showServerErrorDialog");
        DialogInfo dialogInfo = createDialogInfo(false);
        dialogInfo.set(10, 59);
        dialogInfo.set(11, 11);
        dialogInfo.set(13, 23);
        // The exit callback goes to the slot 13 listener, which is the only button this method
        // replaces.
        dialogInfo.setButton(13, new DialogButton(this.context, new ExitOnDismissListener(this, onExitApplicationCallback), this.upgradeInfo, 5, dialogInfo.getDialogId()));
        ModuleBridge.getInstance().setConfig(dialogInfo);
        ActivityCallbacks activityCallbacks = ModuleBridge.getInstance().getActivityCallbacks();
        if (activityCallbacks != null) {
            if (activityCallbacks.isBackground()) {
                showDialogInBackground();
            } else {
                showDialog();
            }
        }
    }

    @Override // com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController
    public final void showInstallAndExistInstallDialog(String path, boolean isFileExist, boolean showCancelButton, boolean showExitInstallButton) {
        Logger.log("NormalUpgradeDialogHelper", "showInstallAndExistInstallDialog");
        DialogInfo dialogInfo = createDialogInfo(true);
        // The ignore-version check applies only when auto upgrade is possible, the file already
        // exists and a cancel button is shown. The callers here always pass true for the cancel
        // button, so showFileExistDialog can reach it and showInstallDialog cannot.
        if (UpgradeModeController.canAutoUpgrade(this.upgradeInfo) && isFileExist && showCancelButton) {
            if (UpgradeUtils.VersionIgnoreChecker.isIgnored(this.upgradeInfo.getAppupdateInfo())) {
                Logger.log("NormalUpgradeDialogHelper", "auto upgrade is stop because Ignore Version");
                // For an ignored version the method returns before reporting the event or calling
                // setConfig, so no dialog appears.
                return;
            } else if (UpgradeUtils.VersionIgnoreChecker.shouldShowIgnoreOption(this.upgradeInfo.getAppupdateInfo())) {
                addIgnoreOption(dialogInfo);
            }
        }
        dialogInfo.set(1, 4);
        if (isFileExist) {
            // This field is set only for an existing file, so the install dialog and the
            // file-exist dialog differ here.
            dialogInfo.set(9, 9);
        }
        dialogInfo.set(11, 14);
        dialogInfo.setButton(11, new DialogButton(this.context, new InstallOnClickListener(this, path), this.upgradeInfo, 1, dialogInfo.getDialogId()));
        // When false, slot 12 is not replaced and keeps the button from createDialogInfo, if that
        // method added one.
        if (showExitInstallButton) {
            dialogInfo.set(12, 20);
            dialogInfo.setButton(12, new DialogButton(this.context, new InstallOnDestroyListener(this, path), this.upgradeInfo, 6, dialogInfo.getDialogId()));
        }
        if (showCancelButton) {
            dialogInfo.set(13, 15);
            dialogInfo.setButton(13, new DialogButton(this.context, new DismissLogListener(this), this.upgradeInfo, 5, dialogInfo.getDialogId()));
        }
        // Reported on every path that reaches a shown dialog, both the install dialog and the
        // file-exist dialog.
        UpgradeUtils.reportEvent("00006|165", this.upgradeInfo);
        ModuleBridge.getInstance().setConfig(dialogInfo);
        showDialog();
    }

    public final void showForceDialogWhenDownload(final OnExitApplicationCallback onExitApplicationCallback) {
        Logger.log("NormalUpgradeDialogHelper", "showForceDialogWhenDownload");
        DialogInfo dialogInfo = createDialogInfo(false);
        dialogInfo.set(12, 23);
        // Only slot 12 gets a new listener, the cancel-download listener, which also receives the
        // exit callback. The dialog is always shown with showDialog, with no background check.
        dialogInfo.set(6, 0);
        dialogInfo.setButton(12, new DialogButton(this.context, new CancelDownloadExitListener(this, onExitApplicationCallback), this.upgradeInfo, 4, dialogInfo.getDialogId()));
        ModuleBridge.getInstance().setConfig(dialogInfo);
        showDialog();
    }

    public final void showForceFileExistDialog(String path, final OnExitApplicationCallback onExitApplicationCallback) {
        Logger.log("NormalUpgradeDialogHelper", "showForceFileExistDialog");
        DialogInfo dialogInfo = createDialogInfo(false);
        dialogInfo.set(1, 4);
        dialogInfo.set(9, 9);
        dialogInfo.set(11, 21);
        dialogInfo.set(13, 23);
        // Slot 11 installs the file at path; slot 13 holds the exit listener with the supplied
        // callback.
        dialogInfo.setButton(11, new DialogButton(this.context, new InstallWhenExistListener(this, path), this.upgradeInfo, 1, dialogInfo.getDialogId()));
        dialogInfo.setButton(13, new DialogButton(this.context, new ExitLogListener(this, onExitApplicationCallback), this.upgradeInfo, 5, dialogInfo.getDialogId()));
        UpgradeUtils.reportEvent("00006|165", this.upgradeInfo);
        ModuleBridge.getInstance().setConfig(dialogInfo);
        showDialog();
    }

    public final void showForceRemindUpgradeDialog(final OnExitApplicationCallback onExitApplicationCallback) {
        Logger.log("NormalUpgradeDialogHelper", "showForceRemindUpgradeDialog");
        DialogInfo dialogInfo = createDialogInfo(false);
        dialogInfo.set(11, 21);
        dialogInfo.set(13, 23);
        dialogInfo.setButton(13, new DialogButton(this.context, new CancelBeforeDownloadListener(this, onExitApplicationCallback), this.upgradeInfo, 5, dialogInfo.getDialogId()));
        // Reported before the dialog is shown; the slot 11 text changes but its button stays the
        // default store-or-download button from createDialogInfo.
        UpgradeUtils.reportEvent("00002|165", this.upgradeInfo);
        ModuleBridge.getInstance().setConfig(dialogInfo);
        showDialog();
    }

    // Opens this package's details page in the app store with auto-download requested.
    final boolean jumpToStore(String thParam) {
        Intent intent = new Intent();
        Uri uri = new Uri.Builder().scheme("market").authority("details")
                .appendQueryParameter("id", this.context.getPackageName()).build();
        intent.setPackage("com.evmerel.appstore");
        intent.setData(uri);
        HashMap<String, String> map = new HashMap<>();
        map.put("is_auto_down", "true");
        map.put("th_version", Integer.toString(6220));
        map.put("third_param", thParam);
        map.put("th_name", "self_sdk");
        map.put("th_module", "self_sdk");
        // The extras go in as one serialized HashMap under the key param, and thParam is passed
        // through unchanged.
        intent.putExtra("param", map);
        // NEW_TASK is needed because this.context may not be an Activity; CLEAR_TOP reuses an
        // existing store task's top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        UpgradeUtils.startActivitySafely(this.context, intent);
        // Always returns true, whether or not the activity could be started.
        return true;
    }
}
