/*
 * Main-thread failure callback that DownloadTask.postDelayedFailure schedules 6000 ms ahead; when
 * it runs, it checks the download manager's state again before telling the listener anything.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeSettings;

final class DelayedFailureRunnable implements Runnable {
    final DownloadTask task;
    final DownloadState result;
    DelayedFailureRunnable(final DownloadTask downloadTask, final DownloadState downloadState) {
        task = downloadTask;
        result = downloadState;
    }

    @Override
    public final void run() {
        // The failure reaches the listener only if the manager still holds tasks and its head task
        // is not paused. Unlike FailureCallbackRunnable, it neither removes the task nor reports a
        // failure event.
        if(DownloadManager.getInstance().hasTasks() && !DownloadManager.getInstance().isHeadTaskPaused()) {
            UpgradeSettings.setRetryLimit(60);
            if(task.downloadListener != null) {
                task.downloadListener.onDownloadFailed(result);
            }
            return;
        } else {
            Logger.debug("BaseDownload","not has download task or has downloading task,don't callback");
            return;
        }
    }
}
