/*
 * Reads and writes accounts through the email content provider and account helpers. Every method
 * except getAccountAddresses wraps its work with createObservable, so the work runs on the io
 * scheduler only when subscribed and failures arrive as errors; getAccountAddresses queries at
 * once on the caller's thread. Cursor-based reads throw ProviderUnavailableException when the
 * provider returns no cursor, and they always close the cursor in a finally block.
 */
package com.vivo.email.data.db;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.android.email.EmailApplication;
import com.android.email.activity.setup.AccountSettingsUtils;
import com.android.email.service.EmailServiceUtils;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.ProviderUnavailableException;
import com.vivo.email.data.BaseDbDelegate;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AccountDelegate extends BaseDbDelegate implements AccountInterface {
    public AccountDelegate(Context context) {
        super(context);
    }

    @Override
    public Observable<Account> getAccount(String emailAddress) {
        return this.createObservable(new Callable<Account>() {
            @Override
            public Account call() throws Exception {
                // Loads the account row by address, then fills in its extras and dependent records
                // before emitting it.
                Account account = Account.restoreAccountWithAddress(getContext(), emailAddress);
                account.loadExtras(getContext());
                account.loadDependents(getContext());
                return account;
            }
        });
    }

    @Override
    public Observable<List<Account>> getAccounts() {
        return this.createObservable(new Callable<List<Account>>() {
            @Override
            public List<Account> call() throws Exception {
                List<Account> list = new ArrayList<>();
                // Null selection and sort order: every account row, in provider order.
                Cursor c = getContext().getContentResolver().query(Account.CONTENT_URI, Account.CONTENT_PROJECTION,
                        null, null, null);
                if (c == null) {
                    throw new ProviderUnavailableException();
                }
                try {
                    if (c.moveToFirst()) {
                        do {
                            // Rows that getContent cannot turn into an Account come back null and
                            // are skipped, so the list can be shorter than the cursor's row count.
                            Account account = EmailContent.getContent(getContext(), c, Account.class);
                            if (account != null) {
                                account.loadDependents(getContext());
                                account.loadExtras(getContext());
                                list.add(account);
                            }
                        } while (c.moveToNext());
                    }
                } finally {
                    // Closing in finally releases the cursor even if loading dependents throws.
                    c.close();
                }
                return list;
            }
        });
    }

    @Override
    public List<String> getAccountAddresses() {
        List<String> accountAddressList = new ArrayList<>();
        // Only the emailAddress column is requested, so getString(0) below reads that column.
        String[] projection = new String[]{"emailAddress"};
        Cursor c = getContext().getContentResolver().query(Account.CONTENT_URI, projection,
                null, null, null);
        if (c == null) {
            throw new ProviderUnavailableException();
        }
        try {
            if (c.moveToFirst()) {
                do {
                    String emailAddress = c.getString(0);
                    // Rows with a null address are left out of the result.
                    if (emailAddress != null) {
                        accountAddressList.add(emailAddress);
                    }
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return accountAddressList;
    }

    @Override
    public Observable<AccountManagerFuture<Bundle>> setupAccount(Account account, boolean calend,
                                                                 boolean email, boolean contact, AccountManagerCallback<Bundle> callback) {
        return this.createObservable(new Callable<AccountManagerFuture<Bundle>>() {
            @Override
            public AccountManagerFuture<Bundle> call() throws Exception {
                // The helper takes email before calend, the reverse of this method's parameter
                // order; keep that mapping when changing either side.
                return EmailServiceUtils.setupAccountManagerAccount(EmailApplication.INSTANCE, account, email, calend, contact, callback);
            }
        });
    }

    @Override
    public Observable<Boolean> saveAccountSettings(final Context context, final Account account) {
        return this.createObservable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Uses the caller's context, not the delegate's; emits true once commitSettings
                // returns, and any exception it throws becomes an error.
                AccountSettingsUtils.commitSettings(context, account);
                return true;
            }
        });
    }

    @Override
    public Observable<Integer> deleteAccount(final Account account) {
        return this.createObservable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Deletes by the account's id and emits the deleted row count returned by
                // Account.delete.
                return Account.delete(getContext(), Account.CONTENT_URI, account.getId());
            }
        });
    }

    @Override
    public Observable<Boolean> hasAccount(final String emailAddress) {
        return this.createObservable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // True when a row with this address exists; nothing beyond the account row itself
                // is loaded.
                return Account.restoreAccountWithAddress(getContext(), emailAddress) != null;
            }
        });
    }
}
