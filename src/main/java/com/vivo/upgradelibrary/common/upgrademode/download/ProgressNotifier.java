/*
 * Runnable carrying one progress value from a RetryingDownloadTask to its progress listener, if
 * set, with the task's waiting-to-retry flag as read when the runnable runs, not when it was
 * posted.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

/**
 * <p>@Title:ProgressNotifier</p>
 * <p>@Description:
 * 进度信息发送者
 * </p>
 */
final class ProgressNotifier implements Runnable {
    final RetryingDownloadTask outer;

    final float progress;

    ProgressNotifier(RetryingDownloadTask downloadTask, float progress) {
        this.outer = downloadTask;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if(outer.progressListener != null) {
            outer.progressListener.onProgressUpdate(progress, outer.isWaitingToRetry());
        }
    }
}
