/*
 * Supplies UI-level mail accounts. The current one comes from the sticky AccountChangedEvent on
 * the event bus, while the full list is read from the mail app provider's accounts Uri, either
 * directly or inside a Callable given to createObservable.
 */
package com.vivo.email.data.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.android.mail.providers.Account;
import com.android.mail.providers.MailAppProvider;
import com.android.mail.providers.UIProvider;
import com.google.common.collect.Lists;
import com.vivo.email.data.BaseDbDelegate;
import com.vivo.email.eventbus.AccountChangedEvent;
import com.vivo.library.eventbus.EventBus;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 功能说明：封装UIAccount相关操作实现
 */
public class UIAccountDelegate extends BaseDbDelegate implements UIAccountInterface{

    public UIAccountDelegate(Context context) {
        super(context);
    }

    /**
     * Returns null when no sticky AccountChangedEvent is held, otherwise that event's account.
     */
    @Override
    public Account getCurrentAccount() {
        AccountChangedEvent accountChangedEvent = EventBus.DEFAULT.getStickyEvent(AccountChangedEvent.class);
        if(accountChangedEvent == null) {
            return null;
        }
        return accountChangedEvent.getAccount();
    }


    @Override
    public Observable<List<Account>> observeAccounts() {
        // The Callable performs one loadAccounts query; no content observer is registered in this
        // method.
        return createObservable(new Callable<List<Account>>() {
            @Override
            public List<Account> call() throws Exception {
                return loadAccountsInBackground();
            }

            private List<Account> loadAccountsInBackground() {
                return loadAccounts();
            }
        });
    }


    @Override
    public List<Account> loadAccounts() {
        ContentResolver resolver = getContext().getContentResolver();
        final List<Account> accounts = Lists.newArrayList();
        Cursor cursor = null;
        try {
            cursor = resolver.query(MailAppProvider.getAccountsUri(), UIProvider.ACCOUNTS_PROJECTION, null,  null, null);
            if (null == cursor) {
                return accounts;
            }
            while (cursor.moveToNext()) {
                accounts.add(Account.builder().buildFrom(cursor));
            }
            return accounts;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

}
