package com.vivo.upgradelibrary.common.modulebridge.bridge;

/** The host's resources for the upgrade dialog: the string resource for one of the dialog's text ids. */
public interface DialogResourceBridge {
    int getResId(int id);
}
