/*
 * Each public constant is a string id that other code stores in DialogInfo, and getResId turns it
 * into an R.string resource through a single switch. The ids are sparse. Any value not in the
 * list, such as 10, 12 or 13, falls to the default. So does the 0 that NormalUpgrade.showProgress
 * passes with set(6, 0), which makes getResId return 0.
 */
package com.vivo.upgradelibrary.moduleui.dialog.manager;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogResourceBridge;

/**
 * The dialog's string ids, as the level handlers put them in DialogInfo and the dialog asks for them, turned into the
 * app's string resources. An id with no text gives 0, which the dialog shows as empty.
 */
public final class DialogStrings implements DialogResourceBridge {
    /**
     * Adding an id takes both a constant here and a case in getResId. Without the case, getResId
     * returns 0 for that id and no error is raised.
     */
    public static final int TITLE_NEW_VERSION = 2;
    public static final int DIALOG_DESCRIPTION = 3;
    public static final int VERSION = 5;
    public static final int SIZE = 6;
    public static final int WHATS_NEW = 7;
    public static final int IGNORE_DAYS = 9;
    public static final int UPGRADE = 11;
    public static final int LATER = 15;
    public static final int DOWNLOAD_BACKGROUND = 18;
    public static final int INSTALL_DOWNLOADED = 62;
    public static final int ROLE_BUTTON = 64;
    public static final int ROLE_DIALOG = 65;
    // the other levels' dialogs (UpgradeDialogHelper)
    public static final int NETWORK_ERROR = 1;
    public static final int INSTALL_TITLE = 4;
    public static final int FILE_MISSING = 8;
    public static final int INSTALL = 14;
    public static final int CANCEL_DOWNLOAD = 19;
    public static final int INSTALL_ON_EXIT = 20;
    public static final int FORCE_UPGRADE = 21;
    public static final int EXIT = 23;
    public static final int SERVER_ERROR = 59;
    public static final int LOW_DISK = 60;
    public static final int PATCH_ERROR = 61;

    @Override
    public int getResId(int id) {
        // The case labels are these constants, so two constants with the same value would be
        // duplicate labels and the class would not compile. Every value must stay unique across
        // both groups. Example: getResId(SIZE), which is 6, returns
        // R.string.vivo_upgrade_size_label.
        switch (id) {
            case TITLE_NEW_VERSION:
                return R.string.vivo_upgrade_new_version_title;
            case DIALOG_DESCRIPTION:
                return R.string.vivo_upgrade_dialog_description;
            case VERSION:
                return R.string.vivo_upgrade_version_label;
            case SIZE:
                return R.string.vivo_upgrade_size_label;
            case WHATS_NEW:
                return R.string.vivo_upgrade_whats_new;
            case IGNORE_DAYS:
                return R.string.vivo_upgrade_ignore_days;
            case UPGRADE:
                return R.string.vivo_upgrade_upgrade_now;
            case LATER:
                return R.string.vivo_upgrade_later;
            case DOWNLOAD_BACKGROUND:
                return R.string.vivo_upgrade_download_background;
            case INSTALL_DOWNLOADED:
                return R.string.vivo_upgrade_install_downloaded;
            case ROLE_BUTTON:
                return R.string.vivo_upgrade_role_button;
            case ROLE_DIALOG:
                return R.string.vivo_upgrade_role_dialog;
            case NETWORK_ERROR:
                return R.string.vivo_upgrade_network_error;
            case INSTALL_TITLE:
                return R.string.vivo_upgrade_install_title;
            case FILE_MISSING:
                return R.string.vivo_upgrade_file_missing;
            case INSTALL:
                return R.string.vivo_upgrade_install;
            case CANCEL_DOWNLOAD:
                return R.string.vivo_upgrade_cancel_download;
            case INSTALL_ON_EXIT:
                return R.string.vivo_upgrade_install_on_exit;
            case FORCE_UPGRADE:
                return R.string.vivo_upgrade_force_upgrade;
            case EXIT:
                return R.string.vivo_upgrade_exit;
            case SERVER_ERROR:
                return R.string.vivo_upgrade_server_error;
            case LOW_DISK:
                return R.string.vivo_upgrade_low_disk;
            case PATCH_ERROR:
                return R.string.vivo_upgrade_patch_error;
            // Any id outside the list ends here, negative ones included, and the caller gets 0
            // rather than an exception.
            default:
                return 0;
        }
    }
}
