/*
 * Public entry point for client apps: a lazily created singleton whose methods mostly forward to
 * AccountLoginProxy, AccountProxy, the verify-password AIDL manager and the command layer. It adds
 * few rules of its own. A context-taking factory runs the SDK init, and the avatar request picks a
 * domestic or overseas presenter and posts an HTTP request only when an account is logged in.
 */
package com.evmerel.account.base;

import android.app.Activity;
import android.content.Context;

import com.evmerel.account.base.command.AccountCommand;
import com.evmerel.account.base.command.NickNameCommand;
import com.evmerel.account.base.listener.IAccountIdentifierCallback;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.manager.AccountFbeUtils;
import com.evmerel.account.base.net.HttpConnectManager;
import com.evmerel.account.base.net.HttpMethod;
import com.evmerel.account.base.presenter.GetAccountPhotoPresenter;
import com.evmerel.account.base.presenteroversea.OverseaAccountPhotoPresenter;
import com.evmerel.account.base.proxy.AccountLoginProxy;
import com.evmerel.account.base.proxy.AccountProxy;
import com.evmerel.account.base.utils.AccountIdentifierHelper;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.EnvironmentUtils;

import java.util.HashMap;

/**
 * A helper class provides methods for client to get information from
 * BBKAccount.
 *
 */
public class BBKAccountManager {
    /**
     * Volatile, so the double-checked creation in both factories publishes a fully built instance
     * to other threads.
     */
    public static volatile BBKAccountManager instance;

    public BBKAccountManager() {
    }

    /**
     * A null context leaves the object created but skips init entirely.
     */
    public BBKAccountManager(Context context) {
        if (context == null) {
            return;
        }
        init(context);
    }

    /**
     * Creates the instance without a context, so init is not run. If this is called before
     * createInstance, the later createInstance returns this instance and its context is never
     * used.
     */
    public static BBKAccountManager getInstance() {
        if (BBKAccountManager.instance == null) {
            synchronized (BBKAccountManager.class) {
                if (BBKAccountManager.instance == null) {
                    BBKAccountManager.instance = new BBKAccountManager();
                }
            }
        }

        return BBKAccountManager.instance;
    }

    /**
     * Only the first call that finds no instance triggers init. Any context passed after that is
     * ignored.
     */
    public static BBKAccountManager createInstance(Context context) {
        if (BBKAccountManager.instance == null) {
            synchronized (BBKAccountManager.class) {
                if (BBKAccountManager.instance == null) {
                    BBKAccountManager.instance = new BBKAccountManager(context);
                }
            }
        }

        return BBKAccountManager.instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // 初始化
        AccountSdkInitHelper.init(context);
    }

    /**
     * 进入登录流程
     *
     * @param appSid      客户端ID
     * @param callBackUrl 登录结果回调地址
     * @param scope       请求scope
     * @param activity    回调参数
     */
    public void startLogin(String appSid, String callBackUrl, String scope,
                           Activity activity) {
        AccountLoginProxy.getInstance().startLogin(appSid, callBackUrl, scope, activity);
    }

    /**
     * 获取帐号头像
     */
    @Deprecated
    public UnRegisterble getAccountPhoto(OnAccountPhotoDataListener listener) {
        // The presenter is chosen by the overseas flag. Both kinds are returned, so the caller
        // always gets an UnRegisterble even when no request is made.
        GetAccountPhotoPresenter getAccountPhotoPresenter;
        if (EnvironmentUtils.getInstance().overseas) {
            AccountLog.d("PresenterFactory", " getAccountPhotoPresenter is oversea");
            getAccountPhotoPresenter = new OverseaAccountPhotoPresenter();
        } else {
            AccountLog.d("PresenterFactory", "getAccountPhotoPresenter not oversea");
            getAccountPhotoPresenter = new GetAccountPhotoPresenter();
        }
        // When no account is logged in, the presenter comes back without the listener attached and
        // no request is sent, so the listener is not called.
        if (!AccountLoginProxy.getInstance().isLogin()) {
            AccountLog.w("GetAccountPhotoPresenter", "GetAccountPhotoPresenter, account not login return");
            return getAccountPhotoPresenter;
        }
        AccountLog.d("GetAccountPhotoPresenter", "GetAccountPhotoPresenter, account is login");
        getAccountPhotoPresenter.listener = listener;

        // The access token goes in as the uuid form field of a POST, and the presenter, which now
        // holds the listener, receives the HTTP result.
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("uuid", AccountLoginProxy.getInstance().getAccessToken());
        HttpConnectManager.getInstance().execute(HttpMethod.POST, "https://usrsys.example/v2/main/getAvatar", mParams, true, getAccountPhotoPresenter);

        return getAccountPhotoPresenter;
    }

    /**
     * 实时获取昵称; the request stays registered until the returned command is unregistered.
     */
    public AccountCommand getNickNameRealTime(OnNickNameRealTimeListener listener, Context context) {
        // start either sends the command right away or queues it and binds the command service.
        // Any reply is then routed to the listener through the command's callback until the
        // command is cancelled.
        NickNameCommand command = new NickNameCommand(listener);
        command.start();
        return command;
    }

    /**
     * 获取用户ID
     */
    public String getUserId() {
        return AccountLoginProxy.getInstance().getUserId();
    }

    public String getVersionName() {
        // Returns the login proxy's user info in unencrypted form, the same as
        // getVersionNameFlagged(false).
        return AccountLoginProxy.getInstance().getUserInfo(false);
    }

    public String getVersionNameFlagged(boolean isEncrypt) {
        return AccountLoginProxy.getInstance().getUserInfo(isEncrypt);
    }

    /**
     * 获取OpenId
     */
    public String getOpenId() {
        return AccountLoginProxy.getInstance().getOpenId();
    }

    /**
     * 注册帐号登录状态监听
     *
     * @param listener 帐号信息监听回调
     */
    public void addAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        // Equivalent to addAccountsUpdateListenerEx(listener, false).
        addAccountsUpdateListenerEx(listener, false);
    }

    /**
     * 注册帐号登录状态监听
     *
     * @param listener     帐号信息监听回调
     * @param justListenIn 是否只注册监听
     */
    public void addAccountsUpdateListenerEx(OnBBKAccountsUpdateListener listener, boolean justListenIn) {
        // Both registration methods end here, and the justListenIn flag is passed through
        // unchanged to the current login interface.
        AccountProxy.getInstance().loginInterface.registerAccountsListenerWithSync(listener, justListenIn);
    }

    /**
     * 移除帐号登录状态监听
     */
    public void removeAccountsUpdateListener(OnBBKAccountsUpdateListener onBBKAccountsUpdateListener) {
        AccountProxy.getInstance().loginInterface.registerAccountsListener(onBBKAccountsUpdateListener);
    }

    /**
     * @param passwordConfirmTip 密码确认提示
     */
    public void showPasswordVerifyDialog(int verifyType, String pkgName, Activity activity, CharSequence passwordConfirmTip) {
        // The dialog request goes to the verify-password AIDL manager as is. The result arrives
        // through a listener registered with setPasswordVerifyListener.
        AccountFbeUtils.getVerifyPwdAidlManager().verifyPassword(verifyType, pkgName, activity, passwordConfirmTip);
    }

    /**
     * 设置验证密码回调监听接口
     *
     * @param listener 监听事件
     */
    public void setPasswordVerifyListener(OnPasswordInfoVerifyListener listener) {
        AccountFbeUtils.getVerifyPwdAidlManager().registerListener(listener);
    }

    /**
     * 验证密码移除监听接口
     */
    public void removePasswordVerifyListener(OnPasswordInfoVerifyListener verifyListener) {
        AccountFbeUtils.getVerifyPwdAidlManager().unregisterListener(verifyListener);
    }

    /**
     * 判断用户是否登录
     */
    public boolean isLogin2() {
        return AccountLoginProxy.getInstance().isLogin();
    }

    /**
     * 注册帐号id监听
     *
     * @param callback 帐号信息监听回调
     */
    public void registerAccountIdentifierCallback(IAccountIdentifierCallback callback) {
        // A null callback is rejected with an error log and leaves any earlier callback in place.
        // A non-null one replaces the single stored callback on the helper.
        if (callback != null) {
            AccountLog.d("BBKAccountManager", "register account identifier callback.");
            AccountIdentifierHelper helper = AccountIdentifierHelper.getInstance();
            AccountLog.d("AccountIdentifierHelper", "register account identifier callback.");
            helper.callback = callback;
        } else {
            AccountLog.e("BBKAccountManager", "register account identifier callback failed! check null.");
        }
    }
}
