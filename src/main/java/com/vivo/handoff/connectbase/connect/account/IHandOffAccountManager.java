/*
 * Account contract returned by BleManager.getHandOffAccountManager. It covers login state, open id
 * and user name, asynchronous account-info and avatar lookups through AccountResultCallback, a
 * cached account snapshot, and listeners for account changes and user switches.
 */
package com.vivo.handoff.connectbase.connect.account;

import com.vivo.handoff.connectbase.bean.HandOffAccount;

public interface IHandOffAccountManager {
    void release();

    boolean isLogin();

    void getAccountInfo(AccountResultCallback<HandOffAccount> callback);

    void getAvatarUrl(AccountResultCallback<String> callback);

    HandOffAccount getCacheAccountInfo();

    void setUserSwitchChangeListener(AccountSwitchListener listener);

    void addAccountChangeListener(AccountChangeListener listener);

    void removeAccountChangeListener(AccountChangeListener listener);

    String getOpenId();

    String getUserName();

    public interface AccountSwitchListener {
        void onSwitch();
    }

    /**
     * Called with no details; a listener must query the manager again to learn the new state.
     */
    public interface AccountChangeListener {
        void onAccountChanged();
    }

    /**
     * onSuccess carries the result; onFailure carries none.
     */
    public interface AccountResultCallback<T> {
        void onSuccess(T result);
        void onFailure();
    }
}
