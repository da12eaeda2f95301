/*
 * Holds one lazily created PermissionHelper, a fixed list of calendar, contacts, phone state and
 * storage permissions, and a way to close its dialog.
 */
package com.vivo.email;

import android.Manifest;
import android.app.AlertDialog;

public class PermissionHelper {
    private AlertDialog dialog;
    public static PermissionHelper instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PermissionHelper getInstance() {
        if (instance != null) return instance;
        instance = new PermissionHelper();
        return instance;
    }

    public static final String[] permissions = new String[]{
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                // Any exception thrown by dismiss is swallowed, so callers never see it.
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

}
