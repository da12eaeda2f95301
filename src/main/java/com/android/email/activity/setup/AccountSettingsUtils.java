package com.android.email.activity.setup;

import android.content.Context;

import com.android.emailcommon.provider.Account;

/**
 * Account settings helpers shared by the setup screens and the services.
 */
public class AccountSettingsUtils {

    /**
     * Writes the account's settings to the provider: a new account is saved with its host auths,
     * a saved one has its row updated with the values it holds now.
     */
    public static void commitSettings(Context context, Account account) {
        if (!account.isSaved()) {
            account.save(context);
        } else {
            account.update(context, account.toContentValues());
        }
    }
}
