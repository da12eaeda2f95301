/*
 * Registers runtime receivers for storage, locale, notification-update and account-transfer
 * broadcasts, plus an account-change listener. It forwards each delivered intent to
 * EmailBroadcastProcessorService. registerReceivers creates new receiver instances and a new
 * listener on every call. onReceive drops intents while CommonPreferences says broadcasts should
 * be ignored.
 */
package com.android.email.service;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.content.CommonPreferences;
import com.vivo.email.util.TargetSdkAdapter;

public class EmailBroadcastReceiver extends BroadcastReceiver {

    private static final String logTag = EmailBroadcastReceiver.class.getSimpleName();

    /**
     * Each of the three helpers registers its own receiver instance. The notification helper can
     * return early without registering, and that does not stop the others.
     */
    public static void registerReceivers(final Context context) {

        registerStorageReceiver(context);
        registerNotificationReceiver(context);
        registerAccountTransferReceiver(context);
    }

    private static void registerAccountTransferReceiver(Context context) {

        IntentFilter filter = new IntentFilter(
                "com.vivo.email.easetransfer.action.ACCOUNT_TRANSFER_COMPLETED");
        // A priority this low makes ordered deliveries of this action reach other matching
        // receivers first.
        filter.setPriority(-1000);
        // Registered as exported, so broadcasts from other apps can reach it.
        TargetSdkAdapter.registerReceiverCompat(context, new EmailBroadcastReceiver(), filter, Context.RECEIVER_EXPORTED);
    }

    private static void registerStorageReceiver(final Context context) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
        filter.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        // Passing null as the handler delivers callbacks on the main thread. Passing true also
        // calls it once right away with the current accounts. This path skips the
        // shouldIgnoreBroadcasts check in onReceive.
        AccountManager.get(context).addOnAccountsUpdatedListener(new OnAccountsUpdateListener() {
            @Override
            public void onAccountsUpdated(Account[] accounts) {
                // Builds a LOGIN_ACCOUNTS_CHANGED_ACTION intent so the processor treats a listener
                // callback like that system broadcast.
                EmailBroadcastProcessorService.getInstance(context).processIntent(
                        new Intent(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION));
            }
        }, null, true);
        TargetSdkAdapter.registerReceiverCompat(context, new EmailBroadcastReceiver(), filter, Context.RECEIVER_EXPORTED);
    }

    private static void registerNotificationReceiver(final Context context) {
        final IntentFilter filter = new IntentFilter("com.android.mail.action.update_notification");
        final String dataType = context.getString(R.string.application_mime_type);
        try {
            // Throws if the string is not a valid MIME type. In that case the method logs and
            // returns, and no notification receiver is registered.
            filter.addDataType(dataType);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            EmailLog.logFormat(logTag, "EmailBroadcastReceiver handling unknown type: %s", dataType);
            return;
        }
        filter.setPriority(-10);

        // Not exported, so only broadcasts from within this app are delivered.
        TargetSdkAdapter.registerReceiverCompat(context, new EmailBroadcastReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EmailLog.e(logTag, "EmailBroadcastReceiver : " + intent.getAction());
        // While this preference holds, intents are logged and then discarded.
        if (CommonPreferences.shouldIgnoreBroadcasts(context)) {
            return;
        }
        EmailBroadcastProcessorService.getInstance(context).processIntent(intent);
    }
}
