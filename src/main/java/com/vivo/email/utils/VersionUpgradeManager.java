/*
 * Drives the upgrade library's helper singleton from one entry point keyed by an integer action.
 * The actions save or restore upgrade state, run a user-started or launch-time update query, or
 * stop a query. A static flag carries whether saving succeeded from the save action to the later
 * recovery action, so recovery is meant to follow a save. The user-started path adds a
 * confirmation dialog that intercepts the download button when the device is not on Wi-Fi.
 */
package com.vivo.email.utils;

import android.content.DialogInterface;
import android.view.View;

import com.vivo.email.R;
import com.vivo.upgradelibrary.UpgradeConfigure;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

public class VersionUpgradeManager {

    /**
     * Set by saveState from the helper's result and cleared after one recovery, so each successful
     * save leads to at most one recovery attempt.
     */
    private static boolean sNeedRecory;

    /**
     * Action 0 saves state, 1 recovers it, 2 runs the user check with a fixed configure mode, 3
     * runs the launch check and 4 stops querying; any other value does nothing. Because the method
     * is static synchronized, calls are serialized on the class.
     */
    public static synchronized void versionUpgradeCheck(int action, UpgrageModleHelper.OnExitApplicationCallback exitCallBack) {
        switch (action) {
            case 0:
                saveState();
                break;

            case 1:
                recoveryState();
                break;

            case 2:
                userUpgradeCheck(67108864, exitCallBack);
                break;

            case 3:
                lauchUpgradeCheck(0, exitCallBack);
                break;

            case 4:
                quitCheck();
                break;
        }
    }

    public static void saveState() {
        sNeedRecory = UpgrageModleHelper.getInstance().tryToSaveUpgradeState();
    }


    private static void quitCheck() {
        UpgrageModleHelper.getInstance().doStopQuery();
    }

    /**
     * Does nothing unless the last save reported success; clearing the flag afterwards keeps a
     * second call from recovering again.
     */
    public static void recoveryState() {
        if (sNeedRecory) {
            UpgrageModleHelper.getInstance().tryToRecoveryUpgrade();
            sNeedRecory = false;
        }
    }


    /**
     * Exit callback that ends the process with status 0 and ignores any exception thrown from the
     * exit call.
     */
    private static final UpgrageModleHelper.OnExitApplicationCallback sExitCallBack = new UpgrageModleHelper.OnExitApplicationCallback() {

        @Override
        public void onExitApplication() {
            try {
                System.exit(0);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Queries with the configure for the given mode; when a result arrives, it starts the download
     * flow with a button listener that may take over the click.
     */
    private static void userUpgradeCheck(final int mode, UpgrageModleHelper.OnExitApplicationCallback exitCallBack){
        UpgrageModleHelper.getInstance().doQueryProgress(UpgradeConfigure.getConfigure(mode), new UpgrageModleHelper.OnUpgradeQueryListener() {
            @Override
            public void onUpgradeQueryResult(final AppUpdateInfo info) {
                UpgrageModleHelper.getInstance().doDownloadProgress(info, null, new UpgrageModleHelper.OnUpgradeButtonOnClickListener() {
                    @Override
                    public boolean onUpgradeButtonOnClick(int mode, int type, final View view, final View.OnClickListener listener) {
                        // type 0: download button; ask before downloading without Wi-Fi
                        if (type == 0) {
                            // Off Wi-Fi, the upgrade dialog is hidden and replaced by a
                            // confirmation. The original listener runs only if the user picks
                            // continue, so this click alone starts nothing.
                            if (!VivoUtils.isWifi(view.getContext())) {
                                UpgrageModleHelper.getInstance().hideDialog();
                                CompatDialog dialog = new CompatDialog(view.getContext())
                                        .setTitle(R.string.message_compose_discard_or_save_title)
                                        .setMessage(view.getContext().getString(R.string.message_view_wlan_prompt))
                                        .setPositiveButton(view.getContext().getString(R.string.continue_action), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Forwards the stored click to the library first,
                                                // then restores its dialog; cancel only restores the
                                                // dialog.
                                                listener.onClick(view);
                                                dialog.dismiss();
                                                UpgrageModleHelper.getInstance().showDialog();
                                            }
                                        })
                                        .setNegativeButton(view.getContext().getString(R.string.cancel_action), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                UpgrageModleHelper.getInstance().showDialog();
                                            }
                                        })
                                        .buildDialog();
                                dialog.show();
                                // Not cancelable, so the user must choose a button, and both
                                // buttons bring the upgrade dialog back.
                                dialog.setCancelable(false);
                                return false;
                            }
                        }
                        // Other button types, or a Wi-Fi connection, return true without any
                        // prompt.
                        return true;
                    }
                });
            }
        }, exitCallBack);
    }

    private static void lauchUpgradeCheck(int mode, UpgrageModleHelper.OnExitApplicationCallback exitCallBack){
        // Queries with no configure and passes any result straight to the download flow, without
        // the Wi-Fi prompt used by the user-started check.
        UpgrageModleHelper.getInstance().doQueryProgress(null, new UpgrageModleHelper.OnUpgradeQueryListener() {
            @Override
            public void onUpgradeQueryResult(final AppUpdateInfo info) {
                UpgrageModleHelper.getInstance().doDownloadProgress(info);
            }
        }, exitCallBack);
    }


}
