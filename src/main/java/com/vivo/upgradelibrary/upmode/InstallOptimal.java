package com.vivo.upgradelibrary.upmode;

/** The host's own installer: told when the update's package has been downloaded, with what installs it. */
public interface InstallOptimal {
    void onApkDownloadEnd(Object installTask);
}
