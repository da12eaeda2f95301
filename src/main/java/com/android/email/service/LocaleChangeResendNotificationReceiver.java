/*
 * On its broadcast, checks the process-wide Hints flags. If auto sync is on, it marks the first
 * sync as pending and asks EmailNotificationController to refresh notifications. Otherwise it only
 * logs the action.
 */
package com.android.email.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.email.EmailNotificationController;
import com.android.mail.utils.EmailLog;
import com.vivo.email.utils.Hints;

public class LocaleChangeResendNotificationReceiver extends BroadcastReceiver {
    private static final String logTag = LocaleChangeResendNotificationReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        EmailLog.e(logTag, "mReceiver  onReceive  intent.getAction(): " + intent.getAction());
        if (Hints.isAutoSyncEnabled) {
            // Set before the refresh so the controller sees the pending state when it rebuilds
            // notifications.
            Hints.isFirstSyncPending = true;
            EmailNotificationController.getInstance(context).refreshNotifications(1);
        }
    }
}
