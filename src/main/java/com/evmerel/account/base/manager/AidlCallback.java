package com.evmerel.account.base.manager;

/** What AIDLManager forwards from the account service's callback, and its disconnect. */
public interface AidlCallback {
    void onAccountVerifyResult(int code, String accessToken, String openId);

    void onAccountInfoResult(String openId, String userName, String token, boolean isLogin);

    void onAccountTrustVerifyResult(int code, String msg, String openId, String token);

    void onAccountsChange(int stat, String msg, String fromContext);

    void onServiceDisconnected();

    /** How many listeners of this manager still wait for the service; AIDLManager unbinds at 0. */
    int getListenerCount();
}
