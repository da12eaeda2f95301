package com.vivo.connect;

/** Result of the account login prompt. */
public interface AccountLoginCallback {
    void onAccountLogin(int loginResult);
}
