/*
 * Contract for account data access; every call returns an observable except getAccountAddresses,
 * which returns a plain list at once.
 */
package com.vivo.email.data.db;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.os.Bundle;

import com.android.emailcommon.provider.Account;

import io.reactivex.Observable;

import java.util.List;

public interface AccountInterface {

    Observable<List<Account>> getAccounts();

    List<String> getAccountAddresses();

    Observable<AccountManagerFuture<Bundle>> setupAccount(Account account, boolean calend,
                                                          boolean email, boolean contact, AccountManagerCallback<Bundle> callback);

    Observable<Boolean> saveAccountSettings(Context context, Account account);

    Observable<Integer> deleteAccount(Account account);

    /**
     * Emits the account for this address with its extras and dependents loaded, as AccountDelegate
     * implements it.
     */
    Observable<Account> getAccount(String address);

    Observable<Boolean> hasAccount(String emailAddress);
}
