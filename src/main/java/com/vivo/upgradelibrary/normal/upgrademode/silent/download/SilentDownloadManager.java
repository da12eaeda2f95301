package com.vivo.upgradelibrary.normal.upgrademode.silent.download;

/**
 * Downloads of the silent levels, which run without a dialog.
 */
public final class SilentDownloadManager {
    private static final SilentDownloadManager INSTANCE = new SilentDownloadManager();

    public static SilentDownloadManager getInstance() {
        return INSTANCE;
    }
}
