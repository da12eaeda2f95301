/*
 * Main-thread failure callback posted by DownloadTask.notifyFailure: it removes the task from the
 * download manager, sends the failure report and then tells the listener, if there is one.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import com.vivo.upgradelibrary.common.modulebridge.UpgradeSettings;

final class FailureCallbackRunnable implements Runnable {
    final DownloadTask task;
    final DownloadState result;
    FailureCallbackRunnable(final DownloadTask downloadTask, final DownloadState downloadState) {
        task = downloadTask;
        result = downloadState;
    }

    @Override
    public final void run() {
        // A null result, or any code other than 22, sets the retry limit to 60; code 22 leaves it
        // unchanged.
        if (result == null || result.getCode() != 22) {
            UpgradeSettings.setRetryLimit(60);
        }

        DownloadManager.getInstance().removeTask(task);
        task.reportFailure(result);
        if (task.downloadListener != null) {
            task.downloadListener.onDownloadFailed(result);
        }
    }
}
