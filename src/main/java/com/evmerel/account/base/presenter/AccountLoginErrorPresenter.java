/*
 * Stands in for account-change registration when no account source is usable: both methods take a
 * listener, write one verbose log line and keep nothing, so the listener is never called.
 */
package com.evmerel.account.base.presenter;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.common.absinterface.AccountLoginInterface;
import com.evmerel.account.base.utils.AccountLog;

public class AccountLoginErrorPresenter implements AccountLoginInterface {


    @Override
    public void registerAccountsListener(OnBBKAccountsUpdateListener listener) {
        AccountLog.verbose("AccountLoginErrorImp", "unRegistBBKAccountsUpdateListener()");
    }

    @Override
    public void registerAccountsListenerWithSync(OnBBKAccountsUpdateListener listener, boolean needSyncListener) {
        AccountLog.verbose("AccountLoginErrorImp", "registBBKAccountsUpdateListener()");
    }
}
