/*
 * Runs the SDK's one-time setup: global library context, host app and SDK version details, a
 * logout listener that empties the account cache, an optional OpenId fetch, and re-initialisation
 * of the login and info proxies. The static flag sdkInited is the only shared state here, and it
 * is set only after every step has finished.
 */
package com.evmerel.account.base;

import android.accounts.Account;
import android.content.Context;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.data.AccountInfoCache;
import com.evmerel.account.base.data.AppPackageInfo;
import com.evmerel.account.base.manager.AccountFbeUtils;
import com.evmerel.account.base.manager.OpenIdAidlManager;
import com.evmerel.account.base.presenter.OpenIdPresenter;
import com.evmerel.account.base.presenter.AccountInfoErrorPresenter;
import com.evmerel.account.base.presenter.AccountLoginErrorPresenter;
import com.evmerel.account.base.presenter.OpenIdDataListener;
import com.evmerel.account.base.presenter.OpenIdFetchTask;
import com.evmerel.account.base.proxy.AccountLoginProxy;
import com.evmerel.account.base.proxy.AccountProxy;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountThreadPool;
import com.evmerel.account.base.utils.AccountUtils;

public class AccountSdkInitHelper {
    private static final String TAG = "AccountSdkInitHelper";
    /**
     * Set to true only at the end of init, so a run that throws part-way leaves it false and the
     * next call repeats the whole setup.
     */
    public static boolean sdkInited = false;

    /**
     * An early return on sdkInited makes later calls log a warning and do nothing, whatever
     * context they pass.
     */
    public static void init(Context context) {
        AccountLog.d(TAG, "------ sdk init begin ------");

        if (sdkInited) {
            AccountLog.w(TAG, "sdk has inited!");
            return;
        }

        // 初始化公共lib中的全局的信息
        AccountBaseLib.init(context);
        // 初始化AppPackageInfo
        AppPackageInfo appPackageInfo = AppPackageInfo.getInstance();
        // The context is read back from AccountBaseLib after its init. If it is null,
        // AppPackageInfo stays unfilled but the listener, OpenId and proxy steps below still run.
        Context appContext = AccountBaseLib.getContext();
        if (appContext != null) {
            appPackageInfo.context = appContext;
            appPackageInfo.packageName = AccountUtils.getPackageName(appContext);
            appPackageInfo.versionCode = AccountUtils.getAppVersionCode(appPackageInfo.context);
            appPackageInfo.versionName = AccountUtils.getAppVersionName(appPackageInfo.context);
            appPackageInfo.isDebug = AccountUtils.isDebuggable(appPackageInfo.context);
            appPackageInfo.sdkVersionName = "2.1.3.0";
            appPackageInfo.sdkVersionCode = 2130;
            appPackageInfo.isSystemApp = AccountUtils.isSystemSignature(appContext, appPackageInfo.packageName);
            try {
                appPackageInfo.passportSdkVersion = 1102;
            } catch (Throwable e) {
                AccountLog.d("AppPackageInfo", "app not import account passport sdk");
            }
            // 调试包中依赖的passport sdk版本过低时直接抛出异常
            if (appPackageInfo.isPassportProviderPresent() && 1100 > appPackageInfo.passportSdkVersion) {
                AccountLog.w("AppPackageInfo", "Account Passport sdk version is lower than require version");
                if (appPackageInfo.isDebug) {
                    throw new RuntimeException("Account Passport sdk version is lower than require version:1100");
                }
            }
            AccountLog.i("AppPackageInfo",
                    "AccountSDK init packageName:" + appPackageInfo.packageName + ", versionName:" + appPackageInfo.versionName
                    + ", versionCode:" + appPackageInfo.versionCode + ", sdkVersionName:" + appPackageInfo.sdkVersionName
                    + ", sdkVersionCode:" + appPackageInfo.sdkVersionCode + ", isSystemApp:" + appPackageInfo.isSystemApp
                    + ", ImportPassportSdk:" + appPackageInfo.isPassportProviderPresent() + ", isDebug:" + appPackageInfo.isDebug);
            AccountLog.i("AppPackageInfo",
                    "HostAccount app versionName:" + AccountUtils.getAccountVersionName() + ", versionCode:" + AccountUtils.getAccountVersionCode());
        }

        // 监听帐号退出登录，并统一清空cache数据
        registerAccountExitListener();

        OpenIdPresenter listener = new OpenIdPresenter();
        // 帐号数据未解锁的情况下才请求
        if (AccountFbeUtils.isFbeLockRequired(AccountBaseLib.getContext())) {
            // Both branches hand the same presenter to the fetch: as a task on the shared thread
            // pool when extras are supported, or wrapped in OpenIdDataListener for the AIDL
            // request otherwise.
            if (AccountUtils.isSupportExtras()) {
                AccountThreadPool.getExecutor().execute(new OpenIdFetchTask(listener));
            } else {
                OpenIdAidlManager.getInstance().requestAccountData(new OpenIdDataListener(listener));
            }
        }

        AccountProxy proxy = AccountProxy.getInstance();
        // The login interface is re-created only while it still holds the error presenter, so a
        // working implementation from an earlier run is kept.
        if (proxy.loginInterface instanceof AccountLoginErrorPresenter) {
            proxy.initLoginInterface();
        }

        AccountLoginProxy loginProxy = AccountLoginProxy.getInstance();
        // Same rule for the info interface of AccountLoginProxy: it is rebuilt only while it is an
        // AccountInfoErrorPresenter.
        if (loginProxy.infoInterface instanceof AccountInfoErrorPresenter) {
            loginProxy.initInfoInterface();
        }

        sdkInited = true;
        AccountLog.d(TAG, "------ sdk init end ------");
    }

    /**
     * Goes through BBKAccountManager to the login interface of AccountProxy, so the listener is
     * registered on whatever interface that proxy holds when this runs. In init this happens
     * before initLoginInterface. Each call adds one more listener.
     */
    public static void registerAccountExitListener() {
        AccountLog.d(TAG, "registerAccountExitListener");
        BBKAccountManager.getInstance().addAccountsUpdateListener(new OnBBKAccountsUpdateListener() {
            @Override
            public void onAccountsUpdated(Account[] accounts) {
                // The login state is checked on every update, and the cache is emptied again on
                // each one that reports no logged-in account.
                if (!BBKAccountManager.getInstance().isLogin2()) {
                    // 账号退出后清空缓存数据
                    AccountLog.i("AccountManagerProxy", "clearCache");
                    AccountInfoCache.getInstance().cache.evictAll();
                }
            }
        });
    }
}
