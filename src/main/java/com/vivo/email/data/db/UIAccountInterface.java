/*
 * Declares access to UI accounts: the current account synchronously, and the account list either
 * synchronously or through an Observable.
 */
package com.vivo.email.data.db;

import com.android.mail.providers.Account;

import io.reactivex.Observable;

import java.util.List;

/**
 * 功能说明：UI账户相关操作接口
 */
public interface UIAccountInterface {

    Account getCurrentAccount();

    Observable<List<Account>> observeAccounts();

    List<Account> loadAccounts();

}
