/*
 * Handles boot completion for the widget process. It runs the email service boot work, keeps the
 * process if a full or lite widget is placed, and kills the process otherwise. Any other action
 * kills the process directly.
 */
package com.vivo.email.originWidget;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.android.email.service.EmailServiceUtils;
import com.android.mail.utils.EmailLog;

public class EmailOriginWidgetBootReceiver extends BroadcastReceiver {
    private static final String TAG = "EmailOriginWidgetBootReceiver";

    /**
     * The switch below checks the action, and every action other than boot completion ends the
     * process.
     */
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            EmailLog.warn(TAG, "onReceive: invalid context, ignore!!!");
            return;
        }
        // A null action must be caught here, because a switch on a null String throws.
        if (intent == null || intent.getAction() == null) {
            EmailLog.warn(TAG, "onReceive: invalid intent, ignore!!!");
            return;
        }
        String action = intent.getAction();
        EmailLog.info(TAG, "onReceive: action = " + action);
        switch (action) {
            case Intent.ACTION_BOOT_COMPLETED:
                EmailServiceUtils.onBootCompleted(context);
                // Boot work runs first, so it is done even when the process is ended afterwards.
                if (hasEmailWidgets(context)) {
                    EmailLog.info(TAG, "onReceive: email widget has added, ignore!!!");
                } else {
                    EmailLog.info(TAG, "onReceive: has no email widget, exit!!!");
                    exitProcess();
                }
                break;

            default:
                EmailLog.warn(TAG, "onReceive: unknown action, exit!!!");
                exitProcess();
                break;
        }
    }

    /**
     * True if either provider class has at least one placed widget; a missing manager counts as no
     * widgets.
     */
    private boolean hasEmailWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager == null) {
            return false;
        }
        int[] fullWidgetIds = appWidgetManager.getAppWidgetIds(
                new ComponentName(context, EmailOriginWidgetProvider.class));
        int[] liteWidgetIds = appWidgetManager.getAppWidgetIds(
                new ComponentName(context, EmailOriginWidgetProviderLite.class));
        return (fullWidgetIds != null && fullWidgetIds.length > 0)
                || (liteWidgetIds != null && liteWidgetIds.length > 0);
    }


    /**
     * killProcess targets this process by its own pid; System.exit is the next step if that call
     * returns.
     */
    private void exitProcess() {
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
