/*
 * Forwards every broadcast it receives, boot or otherwise, unchanged to the shared broadcast
 * processor instance for this context.
 */
package com.android.email.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EmailBootBroadcastReceiver extends BroadcastReceiver {
    @Override
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    public void onReceive(Context context, Intent intent) {
        EmailBroadcastProcessorService.getInstance(context).processBroadcast(intent);
    }
}
