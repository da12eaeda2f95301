package com.vivo.upgradelibrary.common.modulebridge.bridge;

/** The upgrade dialog as the library drives it: started, updated, shown, hidden and finished. */
public interface DialogBridge {
    /** Brings the dialog activity up with the DialogInfo set, or updates the one showing. */
    void startDialog();

    void updateDialog();

    /** Starts the dialog activity again when the host was recreated and none is there. */
    void recoverActivity();

    void releaseDialogResources();

    void destroyDialog();

    void destroyDialogDelayed();

    void showDialog();

    void dismissDialog();

    void removeDialog();

    boolean isDialogActive();

    boolean isDialogForeground();

    void setProgress(int progress);

    /** A stopped check keeps the dialog activity from starting once. */
    void setStopQuery(boolean isStopQuery);

    void requestStoragePermission(String[] perms, PermissionCallback permCallback);
}
