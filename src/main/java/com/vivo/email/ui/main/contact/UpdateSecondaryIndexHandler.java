package com.vivo.email.ui.main.contact;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Hides the secondary index pop-up of the contact list: message 100 carries the pop-up view.
 */
public class UpdateSecondaryIndexHandler extends Handler {

    public UpdateSecondaryIndexHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100 && msg.obj instanceof View) {
            ((View) msg.obj).setVisibility(View.GONE);
        }
    }
}
