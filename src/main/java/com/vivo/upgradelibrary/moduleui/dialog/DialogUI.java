package com.vivo.upgradelibrary.moduleui.dialog;

/**
 * One look of the upgrade dialog inside VivoUpgradeActivityDialog: the activity and UpgradeDialogManager drive it
 * through these calls, and BaseUpgradeDialog's subclasses build it.
 */
public interface DialogUI {
    /** Builds and shows the dialog in the activity now in front. */
    void initDialog();

    /** Shows what the current DialogInfo holds. */
    void updateDialog();

    void showDialog();

    /** Hides the dialog while the activity stays. */
    void dismissDialog();

    void setProgress(int progress);

    /** Keeps the dialog's state in the DialogInfo, so that a new activity shows it again. */
    void saveDialogState();

    void onResume();

    /** The user left for the home screen. */
    void clickHome();

    /** The configuration changed: the dialog is laid out again. */
    void onBackPressedHook();

    /** The activity is destroyed; keepingState when a stopped check destroys it. */
    void onDestroyView(boolean keepingState);
}
