/*
 * Callback that receives an account's openId, token, user name and token-valid flag.
 */
package com.evmerel.account.base;

public interface OnAccountDataListener {
    void onAccountData(String openId, String vivoToken, String userName, boolean isAuthTokenValided);
}
