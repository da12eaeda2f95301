package com.vivo.upgradelibrary.common.upgrademode.download;

/** Hands one progress value to the task's listener on the main thread; a plain task never waits to retry. */
final class ProgressRunnable implements Runnable {
    final DownloadTask task;
    final float progress;

    ProgressRunnable(DownloadTask downloadTask, float progress) {
        this.task = downloadTask;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if (task.progressListener != null) {
            task.progressListener.onProgressUpdate(progress, false);
        }
    }
}
