package com.vivo.upgradelibrary.common.upgrademode.download;

/**
 * A download without the network retries of RetryingDownloadTask: every result is final. scheduleNext queues a
 * task again on the manager's worker.
 */
public class DownloadScheduler extends DownloadTask {

    final void scheduleNext(DownloadScheduler next) {
        DownloadManager.getInstance().addTask(next);
    }

    @Override
    public void onTaskStopped() {
    }

    @Override
    public void onStateChanged(DownloadState state) {
        switch (state.getCode()) {
            case 0:
                notifySuccess(targetFile.getAbsolutePath());
                break;
            case 5:
                notifyCancel(state);
                break;
            default:
                notifyFailure(state);
        }
    }
}
