/*
 * Runs a module upgrade in a mode that downloads silently and offers installation on exit. The
 * base class drives the flow: showDialogBeforeDownload starts the download once write permission
 * allows it, and progress or finished-download callbacks only log. When an installable file is
 * already present, showDialogFileAlreadyExistsAfterCheck builds a dialog offering "install now" or
 * "install on exit". Low-disk, network-failure and cancel callbacks all go to
 * isSilentDownloadCanceled.
 */
package com.vivo.upgradelibrary.upmode.modeladapter;

import android.content.Context;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.UpGradeState;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.UpgradeDialog;
import com.vivo.upgradelibrary.utils.ApkInstallUtils;
import com.vivo.upgradelibrary.utils.PermissionUtils;
import com.vivo.upgradelibrary.utils.RomUtils;
import com.vivo.upgradelibrary.utils.StorageUtils;

/**
 * 模块升级 适配器 类型：静默下载，退出时安装
 */
public class UpgradeModeSlientDownloadExitSetup extends UpgradeModeBase {
    private static final String TAG = "UpgradeModeSlientDownloadExitSetup";
    /**
     * Public static, so one value is shared by every instance and any caller can write it; the
     * shown code only reads it, through getSilentExitFlag.
     */
    public static boolean silentExitFlag;
    /**
     * Shared static like silentExitFlag; the shown code only reads it, through getExitDialogText.
     */
    public static String exitDialogText;

    public static boolean getSilentExitFlag() {
        return silentExitFlag;
    }

    public static String getExitDialogText() {
        return exitDialogText;
    }

    public UpgradeModeSlientDownloadExitSetup(Context context, AppUpdateInfo appUpdateInfo, int mode) {
        super(context, appUpdateInfo, mode);
        LogPrinter.print(TAG, "UpgradeModeSlientDownloadExitSetup constructor");
    }

    @Override
    public final void onDownloadTaskPrepare() {
        LogPrinter.print(TAG, "onDownloadTaskPrepare() do nothing");
    }

    @Override
    protected final int getModeType() {
        // Mode code this adapter reports to the base class; other adapters return their own
        // values, such as 2 in the notify-setup adapter.
        return 7;
    }

    @Override
    public final void onDownloadTaskLowDisk(long freeSpaceMB) {
        LogPrinter.print(TAG, "onDownloadTaskLowDisk() size: ", freeSpaceMB);
        // The boolean result is discarded; the call is made only for what the base implementation
        // does.
        isSilentDownloadCanceled();
    }

    @Override
    public final void onDownloadTaskNetWorkFailed(int tryNums) {
        LogPrinter.print(TAG, "onDownloadTaskNetWorkFailed() trynums: ", tryNums);
        isSilentDownloadCanceled();
    }

    @Override
    public final void onDownloadTaskCanceled() {
        LogPrinter.print(TAG, "onDownloadTaskCanceled()");
        isSilentDownloadCanceled();
    }


    @Override
    public final void onDownloadTaskProgressUpdate(float progress) {
        LogPrinter.print(TAG, "onDownloadTaskProgressUpdate() do nothing, progress: ", progress);
    }

    @Override
    protected final void showDialogAfterDownload(String filePath, String tips) {
        LogPrinter.print(TAG, "showDialogAfterDownload do nothing");
    }

    @Override
    protected final void showDialogFileAlreadyExistsAfterCheck(String filePath) {
        LogPrinter.print(TAG, "showDialogFileAlreadyExistsAfterCheck", filePath);
        // Both branches fill the same dialog; the title-like texts for ids 8 and 6 are set before
        // choosing between the overseas and domestic layouts.
        UpgradeDialog upgradeDialog = createDialog(true);
        upgradeDialog.setButtonText(8, getDisplayText("本地新版本"));
        upgradeDialog.setButtonText(6, getDisplayText("本地检测到新版本"));
        // The overseas branch hands the dialog to showOverseaInstallDialog and then sets type 3,
        // without calling show or showDialog here.
        if (RomUtils.isOverseas()) {
            showOverseaInstallDialog(upgradeDialog, filePath);
            upgradeDialog.setDialogType(3);
        } else {
            upgradeDialog.setButtonText(1, getDisplayText("立即安装"));
            upgradeDialog.setButtonText(2, getDisplayText("退出时安装"));
            // The trailing numbers pair this mode code (7) with a per-button code: 1 for install
            // now and 6 for install on exit.
            upgradeDialog.setButtonAction(1, new DialogButtonAction(new InstallNowAction(this, filePath),
                    7, 1));
            upgradeDialog.setButtonAction(2, new DialogButtonAction(new InstallOnExitAction(this, filePath),
                    7, 6));
            // The domestic dialog is shown directly and then also passed to showDialog.
            upgradeDialog.show();
            showDialog(upgradeDialog);
        }
    }

    @Override
    protected final void showDialogBeforeDownload(boolean autoDownload) {
        LogPrinter.print(TAG, "showDialogBeforeDownload");
        // Write permission is checked only where StorageUtils reports it is needed. Without it the
        // download is cancelled with a dedicated state instead of starting.
        if (StorageUtils.needWritePermission() && !PermissionUtils.hasWritePermission(mContext)) {
            LogPrinter.print(TAG, "UpgradeModeSlientDownloadExitSetup silent download, no storage permission, abort download.");
            cancelDownload(UpGradeState.CANCELED_WITH_WRITE_STORAGE_PERMISSION_DENIED);
            return;
        }
        startDownload(mUpdateInfo);
    }

    @Override
    protected final boolean isApkInstallable(String apkFilePath) {
        // The base result is ignored; installability is decided only by ApkInstallUtils for the
        // given path.
        super.isApkInstallable(apkFilePath);
        return ApkInstallUtils.isApkInstallable(mContext, apkFilePath);
    }

}
