/*
 * HTTP callback for the validateToken request. It keeps the openid, user name and token that were
 * sent and hands the reply body to AccountInfoAidlManager.handleRemoteResponse. Any transport
 * failure becomes stat 13.
 */
package com.evmerel.account.base.manager;

import com.evmerel.account.base.net.HttpResponseCallback;

public class AccountInfoNewTokenHandler implements HttpResponseCallback {

    public final String openid;
    public final String userName;
    public final String vivoToken;

    public final AccountInfoAidlManager owner;

    public AccountInfoNewTokenHandler(AccountInfoAidlManager owner, String openid, String userName, String oldToken) {
        this.owner = owner;
        this.openid = openid;
        this.userName = userName;
        this.vivoToken = oldToken;
    }

    /**
     * The status code and exception are not passed on, so every failure looks the same to
     * listeners.
     */
    @Override
    public void onFailure(final int statusCode, final Exception error) {

        owner.notifyRemoteFailed(13, "网络连接错误");
    }

    @Override
    public void onSuccess(final int statusCode, final String response) {

        owner.handleRemoteResponse(response, openid, userName, vivoToken);

    }

}
