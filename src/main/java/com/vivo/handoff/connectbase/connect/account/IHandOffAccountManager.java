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

    public interface AccountChangeListener {
        void onAccountChanged();
    }

    /**
     * Neither method carries a result value; results are read through the getters of the manager.
     */
    public interface AccountResultCallback<T> {
        void onSuccess();
        void onFailure();
    }
}
