package com.vivo.upgradelibrary.common.modulebridge.bridge;

/** The upgrade dialog as the library drives it: shown, hidden, and told how a check went. */
public interface DialogBridge {
    void showDialog();

    void hideDialog();

    void removeDialog();

    boolean isDialogActivityShowing();

    void destroyDialogActivity();

    /** Whether the dialog may come up for the check now starting. */
    void setEnabled(boolean enabled);

    void setQueryStopped(boolean stopped);

    /** A check was refused before it reached the server (a download is already under way). */
    void onCheckAborted();
}
