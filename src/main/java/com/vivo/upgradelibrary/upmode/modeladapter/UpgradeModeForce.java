/*
 * Forced-upgrade mode: every dialog it builds comes from createDialog(false) and offers update,
 * exit, retry or cancel actions. A cancelled download is started again, and after the installer is
 * launched a further download is started, so the flow keeps returning to the update. On overseas
 * ROMs a finished download sends the user to the home screen instead of opening the installer.
 */
package com.vivo.upgradelibrary.upmode.modeladapter;

import android.content.Context;
import android.content.Intent;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.UpgradeDialog;
import com.vivo.upgradelibrary.utils.ApkInstallUtils;
import com.vivo.upgradelibrary.utils.RomUtils;

public class UpgradeModeForce extends UpgradeModeBase {

    public UpgradeModeForce(Context context, AppUpdateInfo upgradeInfo, int themeId) {
        super(context, upgradeInfo, themeId);
        LogPrinter.print("UpgradeModeForce", "UpgradeModeForce constructor");
    }

    @Override
    protected final int getModeType() {
        return 3;
    }
    
    @Override
    protected final void callHomeKey(String apkPath, boolean isFileExists) {
        // The base handling runs first; then the home screen is launched with NEW_TASK, which is
        // needed when the helper's context is not an Activity.
        super.callHomeKey(apkPath, isFileExists);
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.HOME");
        UpgrageModleHelper.getContext().startActivity(intent);
        LogPrinter.print("UpgradeModeForce", "callHomeKey success ");
    }

    @Override
    protected final void showFileAlreadyExistsDialog(String apkPath) {
        LogPrinter.print("UpgradeModeForce", "showDialogFileAlreadyExistsAfterCheck", apkPath);
        // Button 1 runs ForceUpdateAction on the already present apkPath, and button 3 runs
        // ForceExitAction.
        UpgradeDialog dialog = createDialog(false);
        String title = getText("本地新版本");
        String message = getText("本地检测到新版本");
        String positive = getText("更新");
        String negative = getText("退出");

        dialog.addItem(8, title);
        dialog.addItem(6, message);
        dialog.addItem(1, positive);
        dialog.addItem(3, negative);
        dialog.addButton(1, new DialogButtonAction(new ForceUpdateAction(this, apkPath), 3, 1));
        dialog.addButton(3, new DialogButtonAction(new ForceExitAction(this), 3, 5));
        showDialog(dialog);
    }

    @Override
    protected final void showDialogBeforeDownload(boolean hasStoragePermission) {
        LogPrinter.print("UpgradeModeForce", "showDialogBeforeDownload");
        UpgradeDialog dialog = createDialog(false);
        // The network-failure message appears only when the caller passes true;
        // onDownloadTaskLowDisk passes false, so a low-disk case shows just the update entries and
        // the update info.
        if (hasStoragePermission) {
            String message = getText("网络连接失败，请重试");
            dialog.addItem(14, highlight(message));
        }
        String title = highlight(getText("更新"));
        String negative = getText("退出");
        dialog.addItem(1, title);
        dialog.addItem(3, negative);
        addUpdateInfo(dialog);

        dialog.addButton(3, new DialogButtonAction(new ForceRetryDownloadAction(this), 3, 5));
        showDialog(dialog);
    }

    @Override
    protected final void showNetworkFailedDialog(boolean hasStoragePermission) {
        UpgradeDialog dialog = createDialog(false);
        String message = getText("网络连接失败，请重试");
        dialog.addItem(14, highlight(message));

        String positive = highlight(getText("重新下载"));
        dialog.addItem(1, positive);
        String negative = getText("取消");
        dialog.addItem(3, negative);
        addUpdateInfo(dialog);
        dialog.addButton(3, new DialogButtonAction(new ForceRedownloadAction(this), 3, 5));
        // Here the permission flag goes to showDialog instead of deciding the dialog's content as
        // it does in showDialogBeforeDownload.
        showDialog(dialog, hasStoragePermission);
    }

    @Override
    public final void onDownloadTaskLowDisk(long storageNeeded) {
        super.onDownloadTaskLowDisk(storageNeeded);
        showDialogBeforeDownload(false);
    }

    @Override
    public final void onDownloadTaskPrepare() {
        LogPrinter.print("UpgradeModeForce", "onDownloadTaskPrepare");
        // Progress dialog for the running download; its only button cancels the task through
        // ForceCancelTaskAction.
        UpgradeDialog dialog = createDialog(false);
        String cancel = getText("取消下载");
        dialog.addItem(3, cancel);
        dialog.addItem(10, null);
        dialog.addItem(21);
        dialog.addButton(3, new DialogButtonAction(new ForceCancelTaskAction(this), 3, 4));
        showDialog(dialog);
    }

    @Override
    public final void onDownloadTaskCanceled() {
        // In this mode a cancel does not end the flow, because the download is started again.
        startDownload(false);
    }

    @Override
    protected final void showDialogAfterDownload(String apkPath, String fileMd5) {
        // Example: on an overseas ROM the installer is not opened here, and callHomeKey runs with
        // isFileExists false.
        if (RomUtils.isOverseasRom()) {
            // 海外版本：下载完成后拉起HOME界面
            callHomeKey(apkPath, false);
        } else {
            // 直接打开安装界面
            installApk(apkPath);
        }
    }

    @Override
    protected final boolean installApk(String apkPath) {
        // The path is saved before the installer opens, then startDownload(true) runs; the result
        // is true whatever the installer call returns.
        super.saveApkPath(apkPath);
        ApkInstallUtils.installApk(mContext, apkPath);
        startDownload(true);
        return true;
    }
}
