/*
 * Main-thread callback for a cancelled download, posted by DownloadTask.notifyCancel: it sets the
 * upgrade retry limit to 60 and then, if the task has a listener, calls its cancel callback.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeSettings;

final class CancelCallbackRunnable implements Runnable {
    final DownloadTask task;
    CancelCallbackRunnable(final DownloadTask downloadTask) {
        task = downloadTask;
    }

    @Override
    public final void run() {
        Logger.debug("BaseDownload", "callback download cancel");
        UpgradeSettings.setRetryLimit(60);
        if (task.downloadListener != null) {
            task.downloadListener.onDownloadCancel();
        }
    }
}
