package com.android.exchange.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;

/**
 * The Exchange ActiveSync service. Its sync runs as the system sync of the account, which the
 * system starts when it has a network.
 */
public class EasService extends Service {
    /** The system account type of Exchange accounts. */
    private static final String ACCOUNT_TYPE = "com.vivo.exchange";

    /** Asks the system to sync the account now. */
    public static void requestSync(Account account) {
        Bundle extras = new Bundle();
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(new android.accounts.Account(account.getEmailAddress(), ACCOUNT_TYPE),
                EmailContent.AUTHORITY, extras);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
