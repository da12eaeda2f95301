/*
 * Writes a non-empty openId from account data callbacks into AccountInfoCache under the key
 * openid. The error code, message, cancel flag and constructor argument are unused, and an empty
 * openId leaves the cache unchanged.
 */
package com.evmerel.account.base.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.OnAccountDataListener;
import com.evmerel.account.base.data.AccountInfoCache;

/**
 * 更新openid
 */
public class OpenIdDataListener implements OnAccountDataListener {

    public OpenIdDataListener(OpenIdPresenter presenter) {}

    @Override
    public void onAccountData(String errorCode, String openId, String errorMsg, boolean isCancel) {
        //更新缓存的openid
        if (!TextUtils.isEmpty(openId)) {
            AccountInfoCache.getInstance().putValue("openid", openId);
        }
    }
}
