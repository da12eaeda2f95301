package com.vivo.upgradelibrary.common.interfaces;

/** Told when an install of the downloaded update ends. */
public interface OnInstallCallback {
    void onInstall(boolean success);

    /** The install of the checked download begins. */
    void onInstallStart();
}
