/*
 * Bridges AccountManager account-change callbacks to OnBBKAccountsUpdateListener callers.
 * Registering wraps each listener in an AccountsUpdatedRelay, adds that relay to AccountManager
 * for the "BBKOnLineService" type, and records the pair in listenerMap. The map stops the same
 * listener from being added twice and lets registerAccountsListener remove its relay later. Each
 * relay tracks the last seen login and forwards only login and logout transitions, plus the first
 * snapshot when asked.
 */
package com.evmerel.account.base.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountLoginInterface;
import com.evmerel.account.base.utils.AccountLog;

import java.util.concurrent.ConcurrentHashMap;

public class AccountLoginPresenter implements AccountLoginInterface {
    public static volatile AccountLoginPresenter instance = null;

    /**
     * Keyed by the caller's listener so that removal can find the relay AccountManager holds;
     * ConcurrentHashMap allows registration and removal from different threads.
     */
    public ConcurrentHashMap<OnBBKAccountsUpdateListener, OnAccountsUpdateListener > listenerMap;
    public AccountManager accountManager;

    public AccountLoginPresenter() {
        listenerMap = new ConcurrentHashMap<>();
        // Built from the application context, so the AccountManager does not keep an activity's
        // context.
        AccountLoginPresenter.this.accountManager = AccountManager.get(AccountBaseLib.getContext().getApplicationContext());
    }

    public class AccountsUpdatedRelay implements OnAccountsUpdateListener {
        public boolean notifyInitial;
        public OnBBKAccountsUpdateListener listener;
        /**
         * Last seen state: null before the first callback, then either an empty array (logged out)
         * or one account (logged in).
         */
        public Account[] accounts;
        public AccountsUpdatedRelay(boolean notifyInitial, OnBBKAccountsUpdateListener listener) {
            super();
            this.notifyInitial = notifyInitial;
            this.listener = listener;
        }
        @Override
        public void onAccountsUpdated(Account[] accounts) {
            AccountLog.verbose("AMLoginPresenter", "onAccountsUpdated ..." );
            Account currentLogin = null;
            for (Account account : accounts) {
                // Only the first account of the type is taken; any others are ignored.
                if ("BBKOnLineService".equals(account.type)) {
                    AccountLog.debug("AMLoginPresenter", "-------currentLogin Type is account-------");
                    currentLogin = account;
                    break;
                }
            }
            Account[] changed = null;
            // First callback: with updateImmediately set at registration, this runs right away. It
            // seeds the state and reports it only when notifyInitial is true.
            if (this.accounts == null) {
                if (currentLogin != null) {
                    this.accounts = new Account[] {currentLogin};
                } else {
                    this.accounts = new Account[] {};
                }
                if (notifyInitial) {
                    changed = this.accounts;
                }
            } else {
                // Logged out to logged in reports the new account; logged out to still logged out
                // reports nothing.
                if (this.accounts.length == 0) {
                    if (currentLogin != null) {
                        changed = new Account[] {currentLogin};
                        this.accounts = changed;
                    }
                }  else {
                    // Logged in to logged out reports an empty array. For example, states [], [A],
                    // [A'], [] notify [A] and [] only, plus the seed when notifyInitial is true.
                    if (currentLogin == null) {
                        changed = new Account[] {};
                        this.accounts = changed;
                    } else {
                        // 账号未变为登出时只更新缓存，不通知
                        this.accounts = new Account[] {currentLogin};
                    }
                }
            }
            if (changed == null) {
                return;
            }
            if (listener != null) {
                listener.onAccountsUpdated(changed);
            }
        }
    };


    /**
     * 注册监听
     */
    @Override
    public void registerAccountsListenerWithSync(OnBBKAccountsUpdateListener listener, boolean notifyInitial) {
        AccountLog.verbose("AMLoginPresenter","registBBKAccountsUpdateListener");
        if (listener == null) {
            return;
        }
        // A listener already in the map is left as is, so registering it again with a different
        // notifyInitial has no effect.
        if (!listenerMap.containsKey(listener)) {
            AccountsUpdatedRelay accountsUpdatedRelay = new AccountsUpdatedRelay(notifyInitial,listener);
            try{
                AccountLog.debug("AMLoginPresenter","registBBKAccountsUpdateListener add AccountManager");
                // The last argument limits callbacks to the given account type; updateImmediately
                // true makes AccountManager call the relay at once with the current accounts, and
                // the null handler delivers callbacks on the main thread.
                accountManager.addOnAccountsUpdatedListener(accountsUpdatedRelay, null, true, new String[]{"BBKOnLineService"});
            } catch (Exception e){
                AccountLog.warn("AMLoginPresenter","", e);
            }

            // The relay is recorded even when adding it to AccountManager threw, so a later
            // removal still finds it.
            listenerMap.put(listener, accountsUpdatedRelay);
        }
    }

    /**
     * 解除监听
     */
    @Override
    public void registerAccountsListener(OnBBKAccountsUpdateListener listener) {
        AccountLog.verbose("AMLoginPresenter","unRegistBBKAccountsUpdateListener");
        if (listener == null) {
            return;
        }
        if (listenerMap.containsKey(listener)) {
            try{
                AccountLog.debug("AMLoginPresenter","unRegistBBKAccountsUpdateListener remove accountmanager");
                // Despite the method name, this removes the listener. The map entry is removed
                // only when removeOnAccountsUpdatedListener does not throw.
                accountManager.removeOnAccountsUpdatedListener(listenerMap.get(listener));
                listenerMap.remove(listener);
            } catch (Exception e){
                AccountLog.warn("AMLoginPresenter","", e);
            }
        }
    }
}
