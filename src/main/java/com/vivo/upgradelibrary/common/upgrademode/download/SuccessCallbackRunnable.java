/*
 * Main-thread success callback posted by DownloadTask.notifySuccess: it sets the retry limit to
 * 60, removes the task from the download manager, and then passes the file path to the listener,
 * if there is one.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import com.vivo.upgradelibrary.common.modulebridge.UpgradeSettings;

final class SuccessCallbackRunnable implements Runnable {
    final DownloadTask task;
    final String filePath;
    SuccessCallbackRunnable(final DownloadTask downloadTask, final String s) {
        task = downloadTask;
        filePath = s;
    }

    @Override
    public final void run() {
        UpgradeSettings.setRetryLimit(60);
        DownloadManager.getInstance().removeTask(task);
        if (task.downloadListener != null) {
            task.downloadListener.onDownloadSuccess(filePath);
        }
    }
}
