/*
 * Receives a broadcast and only logs it at error level; onReceive starts no service and does no
 * other work.
 */
package com.android.email.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.mail.utils.EmailLog;

public class EmailRestartBroadcastReceiver extends BroadcastReceiver {
    private static final String logTag = EmailRestartBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        EmailLog.e(logTag, "Restart email service when been force stoped");
    }
}
