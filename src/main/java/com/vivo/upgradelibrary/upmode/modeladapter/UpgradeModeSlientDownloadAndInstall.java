/*
 * Silent download-and-install mode: no dialogs are shown, toasts are switched off for the whole
 * library on construction, and progress callbacks are ignored. The pre-download step checks
 * storage permission and battery before it starts a silent download. Results go into static fields
 * shared by all instances: sDownloading tracks a running download, while a finished or already
 * present file sets sReadyToInstall and sDownloadedApkPath for checkPowerForInstall and
 * getDownloadedApkPath. Every failure records an UpGradeState, and the download callbacks also
 * call finishUpgrade.
 */
package com.vivo.upgradelibrary.upmode.modeladapter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.UpGradeState;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.PermissionUtils;
import com.vivo.upgradelibrary.utils.StorageUtils;

public class UpgradeModeSlientDownloadAndInstall extends UpgradeModeBase {
    /**
     * Private, and only ever set to true in this class, so once a file is ready it stays ready for
     * the rest of the process.
     */
    private static boolean sReadyToInstall;
    private static boolean sDownloading;

    private static String sDownloadedApkPath;

    public UpgradeModeSlientDownloadAndInstall(Context context, AppUpdateInfo upgradeInfo, int themeId) {
        super(context, upgradeInfo, themeId);
        // This is the global switch read by VivoUpgradeBaseActivity.showToast, and it stays off
        // for later modes as well, since nothing here restores it.
        UpgradeModleBuilder.sToastEnabled = false;
    }

    @Override
    protected final int getModeType() {
        return 8;
    }

    @Override
    public final void onDownloadTaskLowDisk(long storageNeeded) {
        LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "onDownloadTaskLowDisk");
        setUpgradeState(UpGradeState.CANCELED_WITH_LOW_DISK);
        sDownloading = false;
        finishUpgrade();
    }

    @Override
    public final void onDownloadTaskNetWorkFailed(int errorCode) {
        LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "onDownloadTaskNetWorkFailed");
        setUpgradeState(UpGradeState.CANCELED_WITH_DOWNLOAD_FAILED);
        sDownloading = false;
        finishUpgrade();
    }

    @Override
    public final void onDownloadTaskCanceled() {
        LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "onDownloadTaskCanceled");
        // A cancel is recorded as a download failure, not as a state of its own.
        setUpgradeState(UpGradeState.CANCELED_WITH_DOWNLOAD_FAILED);
        sDownloading = false;
        finishUpgrade();
    }

    @Override
    public final void onDownloadProgress(float progress) {
    }

    @Override
    public final void onDownloadTaskPrepare() {
        LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "onDownloadTaskPrepare");
    }

    @Override
    protected final void showDialogAfterDownload(String apkPath, String fileMd5) {
        LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "showDialogAfterDownload");
        // The ready state and the path are recorded instead of any installer being opened.
        cleanUp();
        sReadyToInstall = true;
        sDownloading = false;
        sDownloadedApkPath = apkPath;
    }

    @Override
    public final void onDownloadFinished(String taskId) {
        super.onDownloadFinished(taskId);
        sDownloading = false;
    }

    @Override
    protected final void showFileAlreadyExistsDialog(String apkPath) {
        LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "showDialogFileAlreadyExistsAfterCheck");
        cleanUp();
        sReadyToInstall = true;
        sDownloadedApkPath = apkPath;
    }

    public static boolean isDownloading() {
        return sDownloading;
    }

    public static String getDownloadedApkPath() {
        return sDownloadedApkPath;
    }

    public static boolean checkPowerForInstall(Context context) {
        // Returns true only when a file is ready and the battery suffices; a ready file on low
        // power records CANCELED_WITH_LOW_POWER, while with no ready file the result is false and
        // no state changes.
        if (sReadyToInstall) {
            if (isBatterySufficient(context)) {
                return true;
            } else {
                LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "low power now, cancel install");
                setUpgradeState(UpGradeState.CANCELED_WITH_LOW_POWER);
            }
        }

        return false;
    }

    private static boolean isBatterySufficient(Context context) {
        // Registering a null receiver for the sticky battery broadcast returns its last value
        // without subscribing to later ones.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Are we charging / charged?
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
            return true;
        }

        // The raw level is compared without EXTRA_SCALE. Example: discharging at 25 gives false,
        // at 30 gives true, and charging at 5 gives true through the check above.
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        if (level >= 30) {
            return true;
        }

        return false;
    }

    @Override
    protected final void showDialogBeforeDownload(boolean hasStoragePermission) {
        LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "showDialogBeforeDownload");
        // Storage permission is checked only where StorageUtils says it is needed; a refusal
        // records the state but does not call finishUpgrade.
        if (StorageUtils.needsStoragePermission() && !PermissionUtils.hasStoragePermission(mContext)) {
            LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "no storage permission, abort download");
            setUpgradeState(UpGradeState.CANCELED_WITH_WRITE_STORAGE_PERMISSION_DENIED);
        } else {
            if (isBatterySufficient(mContext)) {
                LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "sufficient electricity, start download");
                startSilentDownload(mUpgradeInfo);

                // This is set after the download call returns, and the download callbacks clear it
                // again.
                sDownloading = true;
            } else {
                LogPrinter.print("UpgradeModeSlientDownloadAndInstall", "low power now, cancel download");
                setUpgradeState(UpGradeState.CANCELED_WITH_LOW_POWER);
            }
        }
    }
}
