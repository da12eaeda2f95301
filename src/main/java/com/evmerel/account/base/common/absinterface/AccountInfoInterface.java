/*
 * Contract for an account source: starting a login from an Activity and reading the token, name,
 * ids, country code, user info and login state.
 */
package com.evmerel.account.base.common.absinterface;

import android.app.Activity;

public interface AccountInfoInterface {

    void startLogin(String s, String s1, String s2, Activity activity);

    String getAccessToken();

    String getAccountName();

    String getOpenId();

    String getCountryCode();

    String getUserId();

    String getUserInfo(boolean onlyCache);

    boolean isLogin();
}
