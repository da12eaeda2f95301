/*
 * Download task that retries after network failures and reports other outcomes through
 * DownloadTask's notify methods. A network failure (code 2) restarts the download at once up to
 * five times; after that the task registers a NetworkChangeMonitor, marks itself waiting to retry
 * and posts a delayed failure. Later mobile or wifi connections ask DownloadManager.resumeWaiting
 * to submit it again, within separate budgets of three mobile and thirty wifi events. Any other
 * state stops monitoring and the progress service and ends as success, cancellation or failure.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

/**
 * <p>@Title:RetryingDownloadTask</p>
 * <p>@Description:
 * 具体下载任务,监听网络恢复状态用以保障下载稳定性
 * </p>
 */
public class RetryingDownloadTask extends DownloadTask implements NetworkChangeMonitor.NetworkChangeListener {

    private int mobileRetryCount = 0;

    private AtomicInteger wifiRetryCount = new AtomicInteger(0);

    /**
     * Immediate restarts used on network failure; being private and never reset here, its budget
     * of five covers the task's whole life.
     */
    private int retryCount;

    private AtomicBoolean waitingToRetry = new AtomicBoolean(false);

    private AtomicBoolean resumeAllowed = new AtomicBoolean(false);

    /**
     * True from startDownload until the next onStateChanged; DownloadManager.isHeadTaskPaused
     * reports this value for the head task.
     */
    private AtomicBoolean paused2 = new AtomicBoolean(false);

    @Override
    public void onNetworkChanged() {
    }

    /**
     * 移动网络回复后，继续下载一次
     */
    @Override
    public void onMobileConnected() {
        Logger.i("DownloadTask", "connect mobile and mobile retry times：" + mobileRetryCount);
        // Counts 0, 1 and 2 try a resume, count 3 reports failure code 25 with the last exception,
        // and later events do nothing. resumeWaiting(false) also skips a waiting task whose resume
        // flag is set.
        if(mobileRetryCount < 3) {
            DownloadManager.getInstance().resumeWaiting(false);
        }
        if(mobileRetryCount == 3) {
            reportFailure(new DownloadState(25,
                    "Exception:" + lastException));
        }
        mobileRetryCount++;
    }

    /**
     * wifi网络恢复后，少于30次时继续下载，达到30次后关闭监听并回传客户端
     */
    @Override
    public void onWifiConnected() {
        Logger.i("DownloadTask",
                "connect wifi and wifi retry times：" + wifiRetryCount.get());
        final int retry = wifiRetryCount.get();
        // From the 31st wifi event the monitor is unregistered and, if the head task's paused flag
        // is set, code 24 goes through onStateChanged, whose default branch calls notifyFailure.
        if(retry < 30) {
            Logger.i("DownloadTask", "continue download");
            DownloadManager.getInstance().resumeWaiting(true);
            wifiRetryCount.set(retry + 1);
        } else {
            stopNetworkMonitor();
            if(DownloadManager.getInstance().isHeadTaskPaused()) {
                onStateChanged(new DownloadState(24,
                        "Exception:" + lastException));
            }
        }
    }

    private void stopNetworkMonitor() {
        if(resultObserver == null) {
            return;
        }
        resultObserver.unregister(ModuleBridge.getInstance().getContext());
    }

    public final void setResumeAllowed(boolean resumeAllowed) {
        this.resumeAllowed.set(resumeAllowed);
    }

    public final boolean isResumeAllowed() {
        return resumeAllowed.get();
    }

    public final boolean isWaitingToRetry() {
        return waitingToRetry.get();
    }

    public final boolean isPaused() {
        return paused2.get();
    }

    @Override
    public final boolean checkBeforeDownload() {
        Logger.i("DownloadTask",
                "start download " + targetFile + " in thread " + android.os.Process.myTid());
        // Before each attempt the install manager is deactivated, and when the app store is
        // unavailable bindAppStore runs only if external storage can be used.
        if(installManager != null) {
            installManager.setActive(false);
            if(!UpgradeUtils.isAppStoreAvailable(ModuleBridge.getInstance().getContext())) {
                if(!PathManager.getInstance().canUseExternalStorage()) {
                    Logger.i("DownloadTask", "tryBindAppStore no ExternalStorage");
                } else {
                    installManager.bindAppStore();
                }
            }
        }
        notifyPrepare();
        return super.checkBeforeDownload();
    }

    @Override
    public final void startDownload() {
        // Set before super.startDownload so the flag is already true while the download runs,
        // including the immediate restarts from onStateChanged.
        paused2.set(true);
        super.startDownload();
    }

    @Override
    public final void onStateChanged(DownloadState state) {
        paused2.set(false);
        // Only a network failure keeps the monitor and progress service alive, since a restart or
        // a wait for the network follows it.
        if(state.getCode() != 2) {
            stopNetworkMonitor();
            DownloadManager.stopDownloadService();
        }
        switch(state.getCode()) {
            case 0: // 下载成功
                if(targetFile != null) {
                    final String filePath = targetFile.getAbsolutePath();
                    // A finished patch download reports the APK path from PathManager instead of
                    // the patch file; with no targetFile, success is not reported.
                    if(filePath != null && filePath.endsWith(".patch")) {
                        notifySuccess(PathManager.getInstance().getApkFilePath());
                    } else {
                        notifySuccess(filePath);
                    }
                }
                waitingToRetry.set(false);
                break;
            case 2: // 网络失败
                Logger.i("DownloadTask", "download network failed and retrytimes is " + retryCount);
                // Wifi budget already spent: fail at once instead of restarting or waiting again.
                if(wifiRetryCount.get() >= 30) {
                    waitingToRetry.set(false);
                    notifyFailure(state);
                } else {
                    // Example: failures one to five find retryCount 0 to 4 and restart
                    // immediately; the sixth finds 5, so the task registers the monitor and waits.
                    if(retryCount >= 5) {
                        if(resultObserver == null) {
                            resultObserver = new NetworkChangeMonitor(RetryingDownloadTask.this);
                        }
                        resultObserver.register(ModuleBridge.getInstance().getContext());
                        waitingToRetry.set(true);
                        postDelayedFailure(state);
                    } else {
                        waitingToRetry.set(false);
                        retryCount++;
                        startDownload();
                    }
                }
                break;
            case 5:
                waitingToRetry.set(false);
                notifyCancel(state);
                break;
            default:
                waitingToRetry.set(false);
                notifyFailure(state);
        }
    }

    @Override
    public final void onTaskStopped() {
        if(installManager != null) {
            installManager.stop();
        }
    }

    @Override
    public final void notifyProgress(float progress) {
        // Posts to mainHandler, so the progress listener runs on that handler's thread instead of
        // the download thread.
        mainHandler.post(new ProgressNotifier(this, progress));
    }

    @Override
    protected final void notifySuccess(String filePath) {
        Map<String, String> params = new HashMap<>();
        // Read before case 0 clears the flag, so "0" means the success came while the task was
        // waiting to retry.
        params.put("isWaitingToTry", waitingToRetry.get() ? "0" : "1");
        UpgradeUtils.reportEvent("00013|165",
                updateInfo, params);
        super.notifySuccess(filePath);
    }

}
