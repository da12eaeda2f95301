package com.android.email.provider;

import android.accounts.AccountManager;
import android.content.Context;
import android.database.Cursor;

import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.vivo.email.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the system's AccountManager accounts of the app in step with the accounts stored in
 * EmailProvider: a system account whose address no stored account has any more is removed.
 */
public class AccountReconciler {

    /** After a stored account was deleted. */
    public static void reconcile(Context context) {
        reconcileAccounts(context);
    }

    public static void reconcileAccounts(Context context) {
        Set<String> addresses = new HashSet<>();
        try (Cursor c = context.getContentResolver().query(Account.CONTENT_URI,
                EmailContent.ID_ADDRESS_PROJECTION, null, null, null)) {
            if (c == null) {
                return;
            }
            while (c.moveToNext()) {
                addresses.add(c.getString(1) == null ? "" : c.getString(1).toLowerCase());
            }
        }
        AccountManager am = AccountManager.get(context);
        for (String type : new String[]{EmailContent.EMAIL_PACKAGE_NAME,
                context.getString(R.string.account_manager_type_exchange)}) {
            for (android.accounts.Account system : am.getAccountsByType(type)) {
                if (!addresses.contains(system.name.toLowerCase())) {
                    am.removeAccountExplicitly(system);
                }
            }
        }
    }
}
