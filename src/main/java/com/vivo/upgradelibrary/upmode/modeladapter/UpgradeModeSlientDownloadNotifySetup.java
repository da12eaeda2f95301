/*
 * Runs a module upgrade that downloads silently and asks the user to install only once a finished
 * file is found. A static silentDownloadReady flag is shared by all instances so only one silent
 * download runs at a time. doCheckBeforeDownload clears it before starting, and each exit path
 * sets it back: cancellation, missing permission, low disk, network failure, user cancel and
 * download completion. The three failure callbacks and showDialogAfterDownload set the flag and
 * then call the base isSilentDownloadCanceled.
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
 * 模块升级 适配器 类型：静默下载，下载完成后提示安装
 */
public class UpgradeModeSlientDownloadNotifySetup extends UpgradeModeBase {
    private static final String TAG = "UpgradeModeSlientDownloadNotifySetup";
    /**
     * Starts true so the first check can proceed. Being static, a false value left by one instance
     * blocks every later instance until some path resets it.
     */
    private static boolean silentDownloadReady = true;

    public UpgradeModeSlientDownloadNotifySetup(Context context, AppUpdateInfo appUpdateInfo, int mode) {
        super(context, appUpdateInfo, mode);
        LogPrinter.print(TAG, "UpgradeModeSlientDownloadNotifySetup constructor");
    }

    @Override
    protected final void doCheckBeforeDownload() {
        // A second check while a silent download is in progress returns without calling the base
        // check, so no duplicate download starts.
        if (!silentDownloadReady) {
            LogPrinter.print(TAG, "doCheckBeforeDownload", "former slient progress is still going, return");
            return;
        }
        silentDownloadReady = false;
        super.doCheckBeforeDownload();
    }

    @Override
    public final void onDownloadTaskPrepare() {

    }

    @Override
    protected final int getModeType() {
        return 2;
    }

    @Override
    protected final void showDialogFileAlreadyExistsAfterCheck(String filePath) {
        LogPrinter.print(TAG, "showDialogFileAlreadyExistsAfterCheck", filePath);
        // Calls the base version directly, so the flag is reset here only when the mode was
        // cancelled; otherwise it stays false while the dialog is shown.
        if (super.isSilentDownloadCanceled()) {
            silentDownloadReady = true;
            LogPrinter.print(TAG, "showDialogFileAlreadyExistsAfterCheck", "slient download mode has been canceled");
            return;
        }
        UpgradeDialog upgradeDialog = createDialog(true);
        upgradeDialog.setButtonText(8, getDisplayText("本地新版本"));
        upgradeDialog.setButtonText(6, getDisplayText("本地检测到新版本"));
        if (RomUtils.isOverseas()) {
            LogPrinter.print(TAG, "OverSea ");
            showOverseaInstallDialog(upgradeDialog, filePath);
        } else {
            upgradeDialog.setButtonText(1, getDisplayText("安装"));
            upgradeDialog.setButtonText(3, getDisplayText("下次再说"));
            // The trailing numbers pair mode code 2 with a per-button code: 1 for install and 5
            // for postpone.
            upgradeDialog.setButtonAction(1, new DialogButtonAction(new InstallAction(this, filePath),
                    2, 1));
            upgradeDialog.setButtonAction(3, new DialogButtonAction(new PostponeAction(this),
                    2, 5));
        }
        // Unlike the exit-setup adapter, showDialog runs for both the overseas and the domestic
        // layout.
        showDialog(upgradeDialog);
    }

    @Override
    protected final void showDialogBeforeDownload(boolean autoDownload) {
        if (super.isSilentDownloadCanceled()) {
            silentDownloadReady = true;
            LogPrinter.print(TAG, "showDialogBeforeDownload", "slient download mode has been canceled");
            return;
        }
        if (StorageUtils.needWritePermission() && !PermissionUtils.hasWritePermission(mContext)) {
            LogPrinter.print(TAG, "silent download, no storage permission, abort download.");
            cancelDownload(UpGradeState.CANCELED_WITH_WRITE_STORAGE_PERMISSION_DENIED);
            // Reset after cancelling, or the failed attempt would leave the static guard false and
            // block every later check.
            silentDownloadReady = true;
            return;
        }
        startDownload(mUpdateInfo);
    }

    @Override
    protected final boolean isApkInstallable(String apkFilePath) {
        super.isApkInstallable(apkFilePath);
        return ApkInstallUtils.isApkInstallable(mContext, apkFilePath);
    }

    @Override
    protected final boolean isSilentDownloadCanceled() {
        // Any caller going through this override frees the guard, whether or not the base reports
        // cancellation.
        silentDownloadReady = true;
        return super.isSilentDownloadCanceled();
    }

    /**
     * Lets code outside the class free the guard, for example after handling a postponed install.
     */
    public static void setSilentDownloadReady() {
        silentDownloadReady = true;
    }

    public static boolean getSilentDownloadReady() {
        return silentDownloadReady;
    }

    @Override
    public final void onDownloadTaskLowDisk(long freeSpaceMB) {
        silentDownloadReady = true;
        // Calls the base method directly because the flag is already reset on the line above.
        super.isSilentDownloadCanceled();
    }

    @Override
    public final void onDownloadTaskNetWorkFailed(int tryNums) {
        silentDownloadReady = true;
        super.isSilentDownloadCanceled();
    }

    @Override
    public final void onDownloadTaskCanceled() {
        silentDownloadReady = true;
        super.isSilentDownloadCanceled();
    }

    @Override
    public final void onDownloadTaskProgressUpdate(float progress) {

    }

    @Override
    protected final void showDialogAfterDownload(String filePath, String tips) {
        // Completion takes the same path as failure: the guard is freed and the base cancellation
        // check runs, with no dialog shown here.
        silentDownloadReady = true;
        super.isSilentDownloadCanceled();
    }

}
