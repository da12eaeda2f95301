/*
 * Applies the user's choice about background network permission, sent as a start intent, by
 * calling a content provider method. It then cancels the related notification and clears the
 * auto-sync hint. onCreate sets the context and resolver that handleIntent and
 * setBackgroundPermission use, so they work only after creation. Binding is refused, so start
 * commands are the only way in.
 */
package com.android.email.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.email.EmailNotificationController;
import com.android.mail.utils.EmailLog;
import com.vivo.email.utils.DataNwSwitchController;
import com.vivo.email.utils.Hints;

public class BgNetPermissionService extends Service {
    private static final String TAG = "BgNetPermissionService";

    private ContentResolver resolver;
    private Context context;
    private Bundle permissionResult;

    @Override
    public void onCreate() {
        EmailLog.e(TAG, "onCreate...");
        context = this;
        resolver = getContentResolver();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        EmailLog.e(TAG, "onStartCommand...");
        handleIntent(intent);
        // A sticky restart can deliver a null intent, which handleIntent ignores without touching
        // the notification or the hint.
        return START_STICKY;
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            NotificationManager notificationManager = EmailNotificationController.getInstance
                    (context).getNotificationManager();
            String action = intent.getAction();
            EmailLog.e(TAG, "handlerMessage    action : " + action);
            // Restore-now passes false and also dismisses the data-switch dialog, while
            // keep-forbid passes true; any other action skips the provider call.
            if (TextUtils.equals(action, "com.vivo.email.ACTION_RESTORE_NOW")) {
                permissionResult = setBackgroundPermission(false);
                DataNwSwitchController.getInstance(context).dismissDialog();
            } else if (TextUtils.equals(action, "com.vivo.email.ACTION_KEEP_FORBID")) {
                permissionResult = setBackgroundPermission(true);
            }
            // Reached for every non-null intent, unknown actions included, so the notification is
            // cancelled and the hint cleared either way.
            if (notificationManager != null) {
                notificationManager.cancel(1610612753);
            }
            Hints.isAutoSyncEnabled = false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        EmailLog.e(TAG, "onDestroy...");
        super.onDestroy();
    }

    /**
     * Sends permission_enable=isSet to the provider method and returns its reply. Returns null
     * when the call throws a null-pointer or illegal-argument error, which is only logged.
     */
    public Bundle setBackgroundPermission(boolean isSet) {
        Bundle in = new Bundle();
        in.putBoolean("permission_enable", isSet);
        Bundle out = null;
        try {
            String authority = "content://com.iqoo.secure.datamonitor/data_monitor_record";
            out = resolver.call(Uri.parse(authority), "method_background_permission", null,
                    in);
        } catch (NullPointerException e) {
            EmailLog.e(TAG, "iqooSecure may not sync , uri or method may be null ");
        } catch (IllegalArgumentException e) {
            EmailLog.e(TAG, "iqooSecure may not sync , uri is not known");
        }
        return out;
    }
}
