package com.vivo.email.webdav;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.HostAuth;

import at.bitfire.vcard4android.GroupMethod;

/**
 * CardDAV settings of one mail account: the credentials come from the account's incoming server,
 * the group method is kept in preferences and the sync interval in the system's sync settings.
 */
public class CardDavSettings {
    private static final String PREFS = "carddav_settings";
    private static final String KEY_GROUP_METHOD = ".group_method";

    private final Context context;
    private final android.accounts.Account account;
    private final String userName;
    private final String password;

    /** Throws when the mail account or its incoming server is not there. */
    public CardDavSettings(Context context, android.accounts.Account account) throws Exception {
        this.context = context;
        this.account = account;
        Account mailAccount = Account.restoreAccountWithAddress(context, account.name);
        HostAuth recv = mailAccount == null ? null : mailAccount.getOrCreateHostAuthRecv(context);
        if (recv == null) {
            throw new IllegalStateException("no mail account for " + account.name);
        }
        userName = recv.getLogin();
        password = recv.getPassword();
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public void setGroupMethod(GroupMethod method) {
        prefs().edit().putString(account.name + KEY_GROUP_METHOD, method.name()).apply();
    }

    /** A negative interval turns automatic sync of the authority off. */
    public void setSyncInterval(String authority, long seconds) {
        if (seconds < 0) {
            ContentResolver.setSyncAutomatically(account, authority, false);
        } else {
            ContentResolver.setSyncAutomatically(account, authority, true);
            ContentResolver.addPeriodicSync(account, authority, new Bundle(), seconds);
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
