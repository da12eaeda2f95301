package com.vivo.upgradelibrary.upmode.appdialog;

import android.view.View;

/** The host's hooks into the upgrade dialog: when its content view is built, and each time it is updated. */
public interface DialogListener {
    void initDialog(View contentView);

    void updateDialog();
}
