package com.vivo.upgradelibrary.common.modulebridge.bridge;

/** The host's resources for the upgrade dialog: the string resource for one of the dialog's text ids. */
public interface DialogBridge2 {
    int getResId(int id);
}
