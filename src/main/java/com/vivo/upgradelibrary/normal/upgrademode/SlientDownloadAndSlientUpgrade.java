/*
 * Upgrade handler that downloads and installs with no dialogs and reports every stopping point
 * through callBackUpgradeState. prepareUpgrade starts the base upgrade flow. A finished download
 * arrives at onDownloadSuccess and then installAfterDownload, while an already downloaded file
 * arrives at dealDownloadFileExist and then installWhenFileExist unless the version is ignored.
 * Both install paths pass a battery check result to the shared SilentInstallManager singleton and
 * then call install on it. Download failures are mapped from their codes to cancel states, with
 * some codes only logged.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeSettings;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeHandler;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadState;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.normal.upgrademode.install.SilentInstallManager;
import com.vivo.upgradelibrary.upmode.UpGradeState;

public class SlientDownloadAndSlientUpgrade extends UpgradeHandler {
    public static final String TAG = "SlientDownloadAndSlientUpgrade";

    public SlientDownloadAndSlientUpgrade(UpgradeHandler.UpgradeConfig upgradeConfig) {
        super(upgradeConfig);
        Logger.log(TAG, "SlientDownloadAndSlientUpgrade");
    }

    /**
     * 检查当前的电量是否足够
     */
    private boolean checkPowerEnough() {
        // A retry limit of exactly 50 makes this return false without a state callback. Any other
        // value falls through to the battery check.
        if (UpgradeSettings.getRetryLimit() == 50) {
            return false;
        }
        // Low battery reports CANCELED_WITH_LOW_POWER and disallows the install.
        if (!UpgradeUtils.isBatteryEnough(context)) {
            Logger.log(TAG, "low power now, cancel install");
            callBackUpgradeState(UpGradeState.CANCELED_WITH_LOW_POWER);
            return false;
        }
        return true;
    }

    @Override
    public boolean checkCanContinueUpgrade() {
        // Unlike checkPowerEnough, this ignores the retry limit and checks only the battery.
        if (!UpgradeUtils.isBatteryEnough(context)) {
            Logger.log(TAG, "low power now, cancel upgrade");
            callBackUpgradeState(UpGradeState.CANCELED_WITH_LOW_POWER);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void dealDownloadFileExist(String localPath) {
        super.dealDownloadFileExist(localPath);
        Logger.log(TAG, "dealDownloadFileExist " + localPath);
        // For an ignored version the method returns after the base handling and logging, so no
        // install is attempted.
        if (UpgradeUtils.VersionIgnoreChecker.isIgnoredVersion(upgradeInfo)) {
            Logger.log(TAG, "file exist but upgrade is stop " + "because Ignore Version");
            return;
        }
        installWhenFileExist(localPath);
    }

    @Override
    public void dealNoneNetWorkBeforeDownload() {
        super.dealNoneNetWorkBeforeDownload();
        Logger.log(TAG, "handle none network");
        // Called after the base handling, so the listener learns of the cancel only once the
        // superclass has run.
        callBackUpgradeState(UpGradeState.CANCELED_WITH_NONE_NETWORK);
    }

    @Override
    public int getUpgradeLevel() {
        return 8;
    }

    @Override
    public void installAfterDownload(String localPath) {
        super.installAfterDownload(localPath);
        Logger.log(TAG, "installAfterDownload");
        // install is called whatever the check returns; the result reaches the manager only
        // through setInstallAllowed, which is set first.
        SilentInstallManager.getInstance().setInstallAllowed(checkPowerEnough());
        SilentInstallManager.getInstance().install(localPath);
    }

    @Override
    public void installWhenFileExist(String localPath) {
        super.installWhenFileExist(localPath);
        Logger.log(TAG, "installWhenFileExist " + localPath);
        // Same order as installAfterDownload: the allowed flag is set before install is called.
        SilentInstallManager.getInstance().setInstallAllowed(checkPowerEnough());
        SilentInstallManager.getInstance().install(localPath);
    }

    @Override
    public void onDownloadCancel() {
        Logger.log(TAG, "onDownloadCanceled");
        // A cancelled download is reported with the same state as a failed one.
        callBackUpgradeState(UpGradeState.CANCELED_WITH_DOWNLOAD_FAILED);
    }

    @Override
    public void onDownloadFailed(DownloadState downLoadState) {
        // A null state is logged and ignored, with no callback sent.
        if (downLoadState == null) {
            Logger.log(TAG, "download state is null");
            return;
        }
        Logger.log(TAG, "onDownloadFailed:" + downLoadState.getMessage() + " code:" + downLoadState.getCode());
        // Example traces: 3 reports CANCELED_WITH_LOW_DISK; 24 reports CANCELED_WITH_NONE_NETWORK;
        // 22 goes to handleDownloadFailed(22); 6 logs the checksum message only; any other code,
        // such as 5, is only logged in full.
        int code = downLoadState.getCode();
        if (code != 6) {
            if (code != 22) {
                if (code != 24) {
                    switch (code) {
                        case 3:
                            callBackUpgradeState(UpGradeState.CANCELED_WITH_LOW_DISK);
                            return;
                        default:
                            Logger.log(TAG, "downloadFailed" + downLoadState.toString());
                            return;
                    }
                } else {
                    callBackUpgradeState(UpGradeState.CANCELED_WITH_NONE_NETWORK);
                    return;
                }
            } else {
                handleDownloadFailed(downLoadState.getCode());
                return;
            }
        } else {
            Logger.log(TAG, "onDownloadSuccess,but md5 is error");
        }
    }

    @Override
    public void onDownloadSuccess(String localPath) {
        Logger.log(TAG, "onDownloadSuccess: file path is " + localPath);
        // Installing goes through installAfterDownload, so the battery check runs for every
        // successful download.
        installAfterDownload(localPath);
    }

    @Override
    public void onProgressUpdate(float progress, boolean isSucc) {
    }

    @Override
    public void prepareDownload() {
        Logger.log(TAG, "prepareDownload");
    }

    @Override
    public void prepareUpgrade(boolean isCompleteMode) {
        Logger.log(TAG, "prepareUpgrade");
        // The TAG is passed as the caller name, and the complete-mode flag is forwarded unchanged.
        startUpgrade(TAG, isCompleteMode);
    }
}
