package com.vivo.upgradelibrary.common.upgrademode.download;

/** Set on a task through its Builder by the host; the task itself reports through DownloadListener. */
public interface DownloadCallback {
}
