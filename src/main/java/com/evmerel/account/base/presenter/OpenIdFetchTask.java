/*
 * Reads the recovery Bundle on whichever thread runs this task, which may query a content
 * provider. It then posts to the main thread a write of the Bundle's openid into AccountInfoCache,
 * leaving the cache untouched when that key is absent.
 */
package com.evmerel.account.base.presenter;

import android.os.Bundle;

import com.evmerel.account.base.data.AccountInfoCache;
import com.evmerel.account.base.utils.MainThreadHandler;

public class OpenIdFetchTask implements Runnable {

    public OpenIdFetchTask(OpenIdPresenter presenter) {}

    /**
     * 耗时操作, 读取完成后在主线程更新缓存的openid
     */
    @Override
    public void run() {
        final Bundle extras = new AccountRecoveryPresenter().getAccountRecovery();
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (extras != null && extras.containsKey("openid")) {
                    AccountInfoCache.getInstance().putValue(
                            "openid", extras.getString("openid"));
                }
            }
        });
    }
}
