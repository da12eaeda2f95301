/*
 * Reacts to content-provider change notifications by comparing the login state from
 * AccountLoginProxy with the last state held in the presenter. It calls every registered listener
 * only when that state flips. The presenter owns the shared loginState and listener list, and this
 * observer both reads and updates them. Listeners get a one-element Account array built from the
 * account manager's getVersionName value when it is non-empty, or an empty array otherwise.
 */
package com.evmerel.account.base.presenter;

import android.accounts.Account;
import android.database.ContentObserver;
import android.os.Handler;
import android.text.TextUtils;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.proxy.AccountLoginProxy;
import com.evmerel.account.base.utils.AccountLog;

import java.util.ArrayList;

/**
 * 直接监听数据库, 回调账户登录或登出
 */
public class AccountChangeObserver extends ContentObserver{

    public final AccountLoginPresenter2 presenter;

    public AccountChangeObserver(AccountLoginPresenter2 presenter, Handler handler) {
        super(handler);
        this.presenter = presenter;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        AccountLog.d("AccountProviderLoginPresenter","onAccountsUpdated ...");
        // 1 means logged in and -1 means not. Neither matches the presenter's initial 0, so the
        // first notification always reaches the listeners.
        int currentLoginState = AccountLoginProxy.getInstance().isLogin() ? 1 : -1;
        AccountLog.i("AccountProviderLoginPresenter", "last login state is: "
                + presenter.loginState.get() +",current login state is "
                + currentLoginState);
        // Notifications with no login change are dropped here. For example, last 1 and current 1
        // returns, while last 1 and current -1 continues.
        if (presenter.loginState.get() == currentLoginState) {
            AccountLog.i("AccountProviderLoginPresenter", currentLoginState == 1
                    ?"lastLogin is Login && currentAccount is login,do not call back"
                    :"lastLogin is logoff && currentAccount is null,do not call back");
            return;
        }

        // The new state is stored before the listeners run, so later notifications compare against
        // it.
        presenter.loginState.set(currentLoginState);
        AccountLog.i("AccountProviderLoginPresenter", "mListeners size is: " + presenter.listeners.size());
        //添加信息回调
        String username = BBKAccountManager.getInstance().getVersionName();
        ArrayList<Account> accountList = new ArrayList<Account>();
        if(!TextUtils.isEmpty(username)){
            Account account = new Account(username, "BBKOnLineService");
            AccountLog.i("AccountProviderLoginPresenter","login callback");
            accountList.add(account);
        }else{
            AccountLog.i("AccountProviderLoginPresenter","username is null, logout callback");
        }

        final Account[] accounts = accountList.toArray(new Account[accountList.size()]);
        // The copy-on-write list is iterated over a snapshot, so listeners added or removed during
        // a callback do not change this pass.
        for (OnBBKAccountsUpdateListener listener:presenter.listeners){
            AccountLog.i("AccountProviderLoginPresenter","----------------accountUpdateListener---------");
            listener.onAccountsUpdated(accounts);
        }
    }
}
