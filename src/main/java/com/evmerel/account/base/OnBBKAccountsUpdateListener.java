package com.evmerel.account.base;

import android.accounts.Account;

/** Told when the phone's accounts change (sign-in or sign-out), with the accounts now present. */
public interface OnBBKAccountsUpdateListener {
    void onAccountsUpdated(Account[] accounts);
}
