/*
 * Singleton that passes the raw AIDL account data (user name, openid, open token and invalid flag)
 * to a single OnAccountDataListener without any server check. requestAccountData stores the
 * listener and asks AIDLManager to bind the account-info service. The AIDL callback then delivers
 * the data either directly or through a main-thread post, depending on inMainThread.
 */
package com.evmerel.account.base.manager;

import com.evmerel.account.base.OnAccountDataListener;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.MainThreadHandler;

/**
 * 通过 AIDL 获取账号数据并回调给监听器
 */
public class OpenIdAidlManager implements AidlCallback {

    /**
     * Only one listener is held, and a new request replaces it. It is not cleared after delivery,
     * so later callbacks reach it too.
     */
    public OnAccountDataListener dataListener;

    public boolean inMainThread = true;

    public static volatile OpenIdAidlManager instance;

    public OpenIdAidlManager() {
        AIDLManager.getInstance().addListener(this);
    }

    public static OpenIdAidlManager getInstance() {
        if (instance == null) {
            synchronized (OpenIdAidlManager.class) {
                if (instance == null) {
                    instance = new OpenIdAidlManager();
                }
            }
        }
        return instance;
    }

    @Override
    public int getListenerCount() {
        return dataListener != null ? 1 : 0;
    }

    /**
     * A lost service is not reported to the listener.
     */
    @Override
    public void onServiceDisconnected() {

    }

    @Override
    public void onAccountInfoResult(final String userName, final String openId, final String openToken,
                                    final boolean openTokenInvalid) {
        AccountLog.debug("GetOpenidAidl", "onAccountInfoResult mInMainThread: " + inMainThread);
        // When inMainThread is true the listener runs on whichever thread delivers this callback.
        // Otherwise the call is posted, and the listener field is read again when the post runs.
        if (inMainThread) {
            if (dataListener != null) {
                dataListener.onAccountData(userName, openId, openToken, openTokenInvalid);
            }
        } else {
            MainThreadHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    AccountLog.debug("GetOpenidAidl", "onAccountInfoResult, listener : " + (dataListener != null));
                    if (dataListener != null) {
                        dataListener.onAccountData(userName, openId, openToken, openTokenInvalid);
                    }
                }
            });
        }
    }

    @Override
    public void onAccountsChange(int i, String s, String s1) {

    }

    @Override
    public void onAccountVerifyResult(int i, String s, String s1) {

    }

    @Override
    public void onAccountTrustVerifyResult(int i, String s, String s1, String s2) {

    }


    public void requestAccountData(OnAccountDataListener dataListener) {
        AccountLog.debug("GetOpenidAidl", "getAccountData start:" + ", inMainThread:" + true);
        // Each request switches back to direct delivery.
        inMainThread = true;
        this.dataListener = dataListener;
        AIDLManager.getInstance().bindAccountInfoService();
        AccountLog.debug("GetOpenidAidl", "getAccountData end");
    }

}
