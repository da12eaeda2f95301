/*
 * Receives each DownloadState a download reports, plus a separate signal when the task stops.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

/**
 * <p>@Title:DownloadStateListener</p>
 * <p>@Description:
 * 下载状态监听器
 * </p>
 */
public interface DownloadStateListener {
    void onTaskStopped();

    void onStateChanged(DownloadState state);
}
