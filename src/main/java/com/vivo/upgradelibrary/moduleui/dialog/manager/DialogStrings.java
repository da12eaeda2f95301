package com.vivo.upgradelibrary.moduleui.dialog.manager;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge2;

/**
 * The dialog's string ids, as the level handlers put them in DialogInfo and the dialog asks for them, turned into the
 * app's string resources. An id with no text gives 0, which the dialog shows as empty.
 */
public final class DialogStrings implements DialogBridge2 {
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

    @Override
    public int getResId(int id) {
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
            default:
                return 0;
        }
    }
}
