/*
 * Posted by DownloadTask.notifyPrepare to call the listener's prepareDownload on the main looper,
 * when a listener is set.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

final class PrepareDownloadRunnable implements Runnable {
    final DownloadTask task;
    PrepareDownloadRunnable(final DownloadTask downloadTask) {
        task = downloadTask;
    }

    @Override
    public final void run() {
        if (task.downloadListener != null) {
            task.downloadListener.prepareDownload();
        }
    }
}
