/*
 * Normal upgrade mode: it decides whether a prompt is suppressed for the day or for a stored
 * number of days, and shows the update, progress, network-failure and install dialogs. A finished
 * download goes to silent install, an overseas dialog or the system installer. State is kept
 * partly through mPreferences and partly in this instance: backgroundDownloading is set when a
 * running download moves to the background, and only then are progress updates and the optimal
 * install path used. The progress object is held weakly and rebuilt on demand.
 */
package com.vivo.upgradelibrary.upmode.modeladapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.format.Time;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.DownloadProgress;
import com.vivo.upgradelibrary.upmode.PatchUpgrader;
import com.vivo.upgradelibrary.upmode.SilentInstallTask;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.UpgradeDialog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeBaseActivity;
import com.vivo.upgradelibrary.utils.ActivityUtils;
import com.vivo.upgradelibrary.utils.ApkInstallUtils;
import com.vivo.upgradelibrary.utils.PermissionUtils;
import com.vivo.upgradelibrary.utils.RomUtils;
import com.vivo.upgradelibrary.utils.UpgradeStatusUtils;

import java.lang.ref.WeakReference;

public class UpgradeModeNormal extends UpgradeModeBase {

    private final String ignoreDaysKey = "vivo_upgrade_pref_normal_mode_ignore_days";
    private final String ignoreByDaysKey = "vivo_upgrade_pref_normal_mode_ignore_by_days";
    private final String latestUsedTimeKey = "vivo_upgrade_pref_normal_mode_lastest_used_time";
    private final String ignoreStartTimeKey = "vivo_upgrade_pref_normal_mode_ignore_start_time";

    /**
     * This value is only shown as text in the pre-download dialog; the suppression window itself
     * is the day count stored under ignoreByDaysKey.
     */
    private int ignoreDays = UpgradeModleBuilder.sIgnoreDays;

    /**
     * The reference is weak, so the DownloadProgress can be collected once nothing else holds it;
     * getDownloadProgress then builds a new one.
     */
    private WeakReference progressRef = null;
    /**
     * Set only in startDownloadInBackground, and only when a task is running; it gates
     * updateDownloadProgress and the optimal install path.
     */
    private boolean backgroundDownloading = false;

    public static String sLastApkPath;
    public static boolean sDownloadFinished;
    /**
     * Cached copy of the stored last-use time, loaded the first time it is needed; -1 means not
     * loaded yet, and later writes to storage do not update this field.
     */
    private long latestUsedTime = -1;

    public UpgradeModeNormal(Context context, AppUpdateInfo upgradeInfo, int themeId) {
        super(context, upgradeInfo, themeId);
        LogPrinter.print("UpgradeModeNormal", "UpgradeModeNormal constructor");
    }

    @Override
    protected final int getModeType() {
        return 1;
    }

    @Override
    protected final boolean checkIgnoredDays() {
        // A check the user started, or an update that is already confirmed, always gets through:
        // false is returned before any stored state is read or written.
        if (isCheckedByUser() || isEnsureUpdate()) {
            LogPrinter.print("UpgradeModeNormal", " checkIgnoredDays", "isCheckedByUser>>", isCheckedByUser(),
                "isEnsureUpdate>>", isEnsureUpdate());
            // 用户主动检查或确认更新时，不做忽略判断
            return false;
        }
        // 先判断是否是用户指定的忽略天数
        if (UpgradeModleBuilder.sIgnoreDays >= 0) {
            ignoreDays = UpgradeModleBuilder.sIgnoreDays;
        }

        long ignoreByDays = mPreferences.getLong(ignoreByDaysKey, -1);
        boolean ignored = false;
        // A stored day count above zero means the user chose to ignore updates for that many days;
        // otherwise the once-per-day rule below applies.
        if (ignoreByDays > 0) {
            LogPrinter.print("UpgradeModeNormal", "isgnore days:" + ignoreByDays);
            // 如果是按天忽略
            long startTime = mPreferences.getLong(ignoreStartTimeKey);
            long currentTime = System.currentTimeMillis();
            if (startTime > 0) {
                // Example: ignoreByDays 3 gives 3 × 86,400,000 = 259,200,000 ms; a start 2 days
                // ago (172,800,000 ms) is still ignored, while one over 3 days ago ends the
                // window, clears the user-check flag and stores now as the last use.
                if ((currentTime - startTime) > ignoreByDays * 24 * 3600 * 1000) {
                    // 忽略期已过
                    ignored = false;
                    LogPrinter.print("UpgradeModeNormal", "currentTime:", currentTime, "startTime:", startTime);
                    clearCheckedByUser();
                    mPreferences.putLong(latestUsedTimeKey, System.currentTimeMillis());
                } else {
                    // 忽略更新
                    ignored = true;
                }
            } else {
                // The first call with a day count stores now as the window's start and ignores the
                // update at once.
                mPreferences.putLong(ignoreStartTimeKey, System.currentTimeMillis());
                // 忽略更新
                ignored = true;
            }
        } else {
            // 是否是同一天
            boolean sameDay = false;
            if (latestUsedTime == -1) {
                latestUsedTime = mPreferences.getLong(latestUsedTimeKey);
            }
            // Example: with a stored time from earlier today, sameDay is true and the prompt is
            // suppressed; with one from yesterday it is false, now is stored, and the prompt goes
            // through.
            sameDay = isSameDay(latestUsedTime);

            if (latestUsedTime == -1 || !sameDay) {
                mPreferences.putLong(latestUsedTimeKey, System.currentTimeMillis());
            }
            // A time of zero or below counts as no recorded use, so the prompt is not suppressed.
            if (latestUsedTime <= 0) {
                // 没有使用记录时不忽略
                sameDay = false;
            }
            LogPrinter.print("UpgradeModeNormal", "sameDay:" + sameDay);
            return sameDay;
        }

        return ignored;
    }

    @Override
    protected final void showFileAlreadyExistsDialog(String apkPath) {
        LogPrinter.print("UpgradeModeNormal", "showDialogFileAlreadyExistsAfterCheck", apkPath, "exits and is right");
        UpgradeDialog dialog = createDialog(true);
        dialog.addItem(8, getText("本地新版本"));
        dialog.addItem(6, getText("本地检测到新版本"));

        // On overseas ROMs the dialog is given apkPath and gets no install or later buttons here;
        // otherwise button 1 runs NormalInstallAction on the existing file.
        if (RomUtils.isOverseasRom()) {
            showDialog(dialog, apkPath);
        } else {
            dialog.addItem(1, getText("安装"));
            dialog.addItem(3, getText("下次再说"));
            dialog.addButton(1, new DialogButtonAction(new NormalInstallAction(this, apkPath), 1, 1));
            showDialog(dialog, true);
        }
    }

    @Override
    protected final void showDialogBeforeDownload(boolean hasStoragePermission) {
        LogPrinter.print("UpgradeModeNormal", "showDialogBeforeDownload start");
        UpgradeDialog dialog = createDialog(true);
        // The ignore-days line, which shows ignoreDays as text, appears only for an automatic
        // check that is neither confirmed nor a silent upgrade.
        if (!isCheckedByUser() && !isEnsureUpdate() && !UpgradeStatusUtils.isSilentUpgrade()) {
            LogPrinter.print("UpgradeModeNormal", " showDialogBeforeDownload", "isCheckedByUser false");
            dialog.addItem(7, Integer.toString(ignoreDays));
        }
        dialog.addItem(1, highlight(getText("立即更新")));
        dialog.addItem(3, getText("忽略本次"));
        addUpdateInfo(dialog);

        showDialog(dialog, true);
    }

    @Override
    public final void onDownloadTaskPrepare() {
        LogPrinter.print("UpgradeModeNormal", "onDownloadTaskPrepare");
        prepareDialog(0, true);
    }

    /**
     * Builds the progress dialog at the given percentage. When background download is allowed it
     * has a background button and a cancel button wired to NormalCancelDownloadAction; otherwise a
     * single cancel button uses NormalCancelAction. backdismissable goes straight to showDialog.
     */
    private void prepareDialog(int progress, boolean backdismissable) {
        LogPrinter.print("UpgradeModeNormal", "prepareDialog");
        UpgradeDialog dialog = createDialog(false);
        dialog.addItem(10, Integer.toString(progress));
        dialog.addItem(21);
        if (isBackgroundDownloadAllowed()) {
            dialog.addItem(1, getText("后台下载"));
            dialog.addButton(1, new DialogButtonAction(new NormalBackgroundDownloadAction(this), 1, 2));

            dialog.addItem(3, getText("取消下载"));
            dialog.addButton(3, new DialogButtonAction(new NormalCancelDownloadAction(this), 1, 4));
        } else {
            dialog.addItem(3, getText("取消下载"));
            dialog.addButton(3, new DialogButtonAction(new NormalCancelAction(this), 1, 4));
        }
        showDialog(dialog, backdismissable);
    }

    @Override
    public final void onDownloadTaskNetWorkFailed(int errorCode) {
        LogPrinter.print("UpgradeModeNormal", "onDownloadTaskNetWorkFailed", "download net failed");
        boolean backDismissable = false;
        Activity activity = ActivityUtils.getTopActivity();
        LogPrinter.print("UpgradeModeNormal", "onDownloadTaskNetWorkFailed", "onDownloadTaskNetWorkFailed activity:",
            activity);
        // The flag passed on is false only when no activity is on top and the user did not start
        // the check; in every other case it is true.
        if (activity == null && !VivoUpgradeBaseActivity.isCheckedByUser()) {

            backDismissable = false;
            showNetworkFailedDialog(backDismissable);
        } else {
            backDismissable = true;
            showNetworkFailedDialog(backDismissable);
        }
    }

    @Override
    protected final void downloadPatch(String apkPath) {
        PatchUpgrader upgrader = new PatchUpgrader(PatchUpgrader.PatchType.NORMAL_MODE);
        upgrader.setCallback(new NormalPatchCallback(this));
        PackageInfo pi = UpgrageModleHelper.getInstance().getCurrentPackageInfo();
        // Passes the target path, the expected MD5, the patch size as text (null without patch
        // properties) and the installed APK's source path (empty when package info is
        // unavailable); NormalPatchCallback receives the outcome.
        upgrader.startUpgrade(apkPath, mUpgradeInfo.getMd5(),
            mUpgradeInfo.patchProperties == null ? null : Long.toString(mUpgradeInfo.patchProperties.size),
            pi == null ? "" : pi.applicationInfo.sourceDir);
    }

    @Override
    public final void onDownloadTaskCanceled() {
        LogPrinter.print("UpgradeModeNormal", "onDownloadTaskCanceled", "download canceled");
        cancelDownload();
    }

    /**
     * Compares the calendar year, month and day of time with those of the current time, both in
     * the default time zone. Example: a value from 23:59 yesterday and a call at 00:01 today give
     * false, though they are only two minutes apart.
     */
    public static boolean isSameDay(long time) {
        Time t = new Time();
        t.set(time);

        int lastDay = t.monthDay;
        int lastMonth = t.month;
        int lastYear = t.year;

        t.set(System.currentTimeMillis());
        if ((lastYear == t.year) && (lastMonth == t.month) && (lastDay == t.monthDay)) {
            return true;
        }

        return false;
    }

    @Override
    public final void onDownloadTaskLowDisk(long storageNeeded) {
        super.onDownloadTaskLowDisk(storageNeeded);
        // The base handler deals with low disk first, and then the pre-download dialog is shown
        // again.
        showDialogBeforeDownload(true);
    }

    @Override
    protected final void showDialogAfterDownload(String apkPath, String fileMd5) {
        // Once the upgrade has been stopped a late completion does nothing, so no installer or
        // dialog appears.
        if (mUpgradeStop) {
            LogPrinter.print("UpgradeModeNormal", "after download, mUpgradeStop canceled");
            return;
        }
        LogPrinter.print("UpgradeModeNormal", "oversea showDialogAfterDownload start");
        super.installApk(apkPath);
        // This only takes effect for a background download; foreground downloads skip it.
        updateDownloadProgress(3000);

        boolean needInstallOptimal;
        // Optimal install needs all four conditions: a background download, the isInstallOptimal
        // flag of the update info, install permission and a registered install-optimal handler;
        // the first condition that fails is logged.
        if (!backgroundDownloading) {
            LogPrinter.print("UpgradeModeNormal", "check need install optimal, it's foreground download");
            needInstallOptimal = false;
        } else if (!mUpgradeInfo.isInstallOptimal) {
            LogPrinter.print("UpgradeModeNormal", "check need install optimal, not set install optimal");
            needInstallOptimal = false;
        } else if (!PermissionUtils.hasInstallPermission(mContext)) {
            LogPrinter.print("UpgradeModeNormal", "check need install optimal, not have install silent permission");
            needInstallOptimal = false;
        } else if (UpgrageModleHelper.getInstance().getInstallOptimal() != null) {
            LogPrinter.print("UpgradeModeNormal", "try install optimal after back download");
            needInstallOptimal = true;
        } else {
            LogPrinter.print("UpgradeModeNormal", "check need install optimal, install optimal interface is null");
            needInstallOptimal = false;
        }

        if (needInstallOptimal) {// Optimal install after background download.
            final SilentInstallTask installTask = new SilentInstallTask(mContext, apkPath, fileMd5);
            // In the background the silent install runs at once; in the foreground the task is
            // handed to the handler's onApkDownloadEnd instead.
            if (PermissionUtils.isAppInBackground()) {
                LogPrinter.print("UpgradeModeNormal", "this app was background, do install silent now");
                installTask.install(true);
            } else {
                LogPrinter.print("UpgradeModeNormal", "this app was foreground, prepare show install tips dialog");
                UpgrageModleHelper.getInstance().getInstallOptimal().onApkDownloadEnd(installTask);
            }
        } else if (RomUtils.isOverseasRom()) {
            UpgradeDialog dialog = createDialog(true);
            showDialog(dialog, apkPath);
        } else {
            ApkInstallUtils.installApk(mContext, apkPath);
        }
    }

    @Override
    protected final boolean installApk(String apkPath) {
        LogPrinter.print("UpgradeModeNormal", "installApk:", apkPath);
        // Progress is pushed to the background display before the installer opens, and the
        // installer call's own result is returned.
        super.installApk(apkPath);
        updateDownloadProgress(3000);
        return ApkInstallUtils.installApk(mContext, apkPath);
    }

    @Override
    public final void startDownloadInBackground() {
        LogPrinter.print("UpgradeModeNormal", "startDownloadWorkingBack");
        // Only a running task moves to the background: the flag is set, and the progress object,
        // seeded with the current percentage, is registered with the task manager. Example:
        // mProgress 0.42 gives 42.
        if (isDownloadTaskRunning()) {
            LogPrinter.print("UpgradeModeNormal", "startDownloadWorkingBack", "downloadTaskIsRunning true");
            backgroundDownloading = true;
            getDownloadProgress().setProgress((int) (mProgress * 100));
            mDownloadTaskManager.add(getDownloadProgress());
        }
        // The dialog is shown either way, here with backdismissable false.
        prepareDialog((int) (mProgress * 100), false);
    }

    private void updateDownloadProgress(int progress) {
        if (!backgroundDownloading) {
            return;
        }
        getDownloadProgress().setProgress(progress);
    }

    public final DownloadProgress getDownloadProgress() {
        // A collected or never-built progress object is replaced, and the replacement loses any
        // progress set earlier; only in silent upgrade does it get the total size from the update
        // info.
        DownloadProgress progress = progressRef == null ? null : (DownloadProgress) progressRef.get();
        if (progress == null) {
            progress = new DownloadProgress();
            progressRef = new WeakReference(progress);
            if (UpgradeStatusUtils.isSilentUpgrade()) {
                if (mUpgradeInfo != null) {
                    progress.setTotalSize(mUpgradeInfo.getRealSize());
                } else {
                    LogPrinter.print("UpgradeModeNormal", "prepareDialog setApkSize failed");
                }
            }
        }
        return progress;
    }
}
