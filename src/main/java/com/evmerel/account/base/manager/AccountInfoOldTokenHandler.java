/*
 * HTTP callback for the validateSDKToken request, holding the openid, user name and access token
 * that were sent. Reply bodies go to AccountInfoAidlManager.handleRemoteResponse, which treats the
 * access token as the old token.
 */
package com.evmerel.account.base.manager;

import com.evmerel.account.base.net.HttpResponseCallback;

public  class AccountInfoOldTokenHandler implements HttpResponseCallback {

    public final String openid;
    public final String userName;
    public final String oldtoken;

    public final AccountInfoAidlManager owner;

    public AccountInfoOldTokenHandler(AccountInfoAidlManager owner,
                               String openid, String userName, String oldToken) {
        this.owner = owner;
        this.openid = openid;
        this.userName = userName;
        this.oldtoken = oldToken;
    }

    @Override
    public void onFailure(final int statusCode, final Exception error) {

        owner.notifyRemoteFailed(13, "网络连接错误");

    }

    @Override
    public void onSuccess(final int statusCode, final String response) {

        // Any success status is forwarded as is; the body's own "stat" decides the outcome.
        owner.handleRemoteResponse(response, openid, userName, oldtoken);

    }

}
