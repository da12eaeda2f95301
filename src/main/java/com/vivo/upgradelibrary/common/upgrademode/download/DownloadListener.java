/*
 * Callbacks a download reports through: preparation, success with the finished APK file path,
 * failure with a DownloadState, or cancellation.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

/**
 * <p>@Title:DownloadListener</p>
 * <p>@Description:
 * 下载监听
 * </p>
 */
public interface DownloadListener {
    void prepareDownload();

    void onDownloadSuccess(String apkFilePath);

    void onDownloadFailed(DownloadState state);

    void onDownloadCancel();
}
