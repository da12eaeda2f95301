package com.vivo.upgradelibrary.common.upgrademode.install;

/** Installs the downloaded update; canInstallSilently tells whether it may do so without asking the user. */
public interface InstallTask {
    boolean canInstallSilently();

    /** Marks whether an install is under way; a new download clears it. */
    void setActive(boolean active);

    /** Connects to the app store ahead of the install, when the store installs for us. */
    void bindAppStore();

    /** The download task ended: let go of what bindAppStore took. */
    void stop();
}
