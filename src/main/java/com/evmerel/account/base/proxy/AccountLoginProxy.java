/*
 * Singleton that answers account queries for the SDK by handing them to one presenter chosen when
 * it is built. On vivo or bbk phones that presenter is the system-app or non-system-app one.
 * Elsewhere it is the passport presenter when its provider is present, and an error presenter
 * otherwise. Most getters first look in AccountInfoCache under a fixed key written in their body,
 * not derived from the method name, and ask the presenter only when isFresh rejects the entry.
 * getUserId builds on getCountryCode, and isLogin sends an SDK info report before delegating.
 */
package com.evmerel.account.base.proxy;

import android.app.Activity;
import android.text.TextUtils;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountInfoInterface;
import com.evmerel.account.base.data.AccountInfoCache;
import com.evmerel.account.base.data.AppPackageInfo;
import com.evmerel.account.base.passport.PassportInfoPresenter;
import com.evmerel.account.base.presenter.AccountInfoErrorPresenter;
import com.evmerel.account.base.presenter.AccountInfoNonSysAppPresenter;
import com.evmerel.account.base.presenter.AccountInfoSysAppPresenter;
import com.evmerel.account.base.presenter.SdkInfoReporter;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

public class AccountLoginProxy implements AccountInfoInterface {

    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built proxy.
     */
    public static volatile AccountLoginProxy instance;
    /**
     * Set by initInfoInterface from the constructor, and replaced if that method is called again.
     */
    public AccountInfoInterface infoInterface;

    public AccountLoginProxy() {
        initInfoInterface();
    }

    public static AccountLoginProxy getInstance() {
        if (instance == null) {
            synchronized (AccountLoginProxy.class) {
                if (instance == null) {
                    instance = new AccountLoginProxy();
                }
            }
        }
        return instance;
    }

    @Override
    public String getAccountName() {
        String openid;
        // A fresh "openid" entry wins. Otherwise the presenter is asked, and only a non-empty
        // answer is cached, so null or "" is returned uncached and asked for again on the next
        // call.
        if (AccountInfoCache.getInstance().isFresh("openid")) {
            openid = AccountInfoCache.getInstance().getCachedValue("openid");
        } else {
            openid = infoInterface.getAccountName();
            if (!TextUtils.isEmpty(openid)) {
                AccountInfoCache.getInstance().putValue("openid", openid);
            }
        }
        return openid;
    }

    @Override
    public String getAccessToken() {
        String uuid;
        // Same cache-then-presenter rule as getAccountName, under the key "uuid".
        if (AccountInfoCache.getInstance().isFresh("uuid")) {
            uuid = AccountInfoCache.getInstance().getCachedValue("uuid");
        } else {
            uuid = infoInterface.getAccessToken();
            if (!TextUtils.isEmpty(uuid)) {
                AccountInfoCache.getInstance().putValue("uuid", uuid);
            }
        }
        return uuid;
    }

    @Override
    public String getOpenId() {
        String regionCode;
        // Same rule again, under the key "regionCode".
        if (AccountInfoCache.getInstance().isFresh("regionCode")) {
            regionCode = AccountInfoCache.getInstance().getCachedValue("regionCode");
        } else {
            regionCode = infoInterface.getOpenId();
            if (!TextUtils.isEmpty(regionCode)) {
                AccountInfoCache.getInstance().putValue("regionCode", regionCode);
            }
        }
        return regionCode;
    }

    @Override
    public String getUserId() {
        AccountLog.logDebug("AccountManagerProxy", "getvivoToken");

        // The getCountryCode value is preferred, and "authtoken" is consulted only when it is
        // empty. E.g. an empty getCountryCode, a stale "authtoken" entry and a presenter answer of
        // "t1" store and return "t1". If the presenter also answers empty, the empty token from
        // getCountryCode is returned.
        String token = getCountryCode();
        if (TextUtils.isEmpty(token)) {
            if (AccountInfoCache.getInstance().isFresh("authtoken")) {
                return AccountInfoCache.getInstance().getCachedValue("authtoken");
            }
            String authToken = infoInterface.getUserId();
            if (!TextUtils.isEmpty(authToken)) {
                AccountInfoCache.getInstance().putValue("authtoken", authToken);
                return authToken;
            }
        }
        return token;
    }

    @Override
    public String getUserInfo(boolean isEncrypt) {
        // Not cached, so every call reaches the presenter.
        return infoInterface.getUserInfo(isEncrypt);
    }

    @Override
    public String getCountryCode() {
        AccountLog.logDebug("AccountManagerProxy", "getvivoTokenNew");
        String vivotoken;
        // Cached under "vivotoken", storing only non-empty values, so getUserId inherits that
        // caching.
        if (AccountInfoCache.getInstance().isFresh("vivotoken")) {
            vivotoken = AccountInfoCache.getInstance().getCachedValue("vivotoken");
        } else {
            vivotoken = infoInterface.getCountryCode();
            if (!TextUtils.isEmpty(vivotoken)) {
                AccountInfoCache.getInstance().putValue("vivotoken", vivotoken);
            }
        }
        return vivotoken;
    }

    @Override
    public void startLogin(String versionName, String packageName, String requestCode, Activity activity) {
        infoInterface.startLogin(versionName, packageName, requestCode, activity);
    }

    @Override
    public boolean isLogin() {
        // Reporting failures are logged and swallowed so they never stop the login check below.
        try {
            SdkInfoReporter reporter = new SdkInfoReporter(AccountBaseLib.getContext());
            reporter.report();
        } catch (Exception e) {
            AccountLog.logError("AccountManagerProxy", e.getMessage());
        }
        return infoInterface.isLogin();
    }

    /**
     * Brand is checked first. On vivo or bbk phones a negative version code, which
     * getAccountVersionCode returns when the account package is absent, picks the error presenter
     * before AppPackageInfo is read.
     */
    public void initInfoInterface() {
        if (AccountUtils.isVivoPhone()) {
            if (AccountUtils.getAccountVersionCode() < 0) {
                infoInterface = new AccountInfoErrorPresenter();
                return;
            }

            if (AppPackageInfo.getInstance().isSystemApp) {
                AccountLog.logInfo("AccountManagerProxy", "this is system app");
                infoInterface = AccountInfoSysAppPresenter.getInstance();
            } else {
                AccountLog.logInfo("AccountManagerProxy", "this is non-system app");
                infoInterface = AccountInfoNonSysAppPresenter.getInstance();
            }
        } else {
            // Other brands need the passport provider; without it every call goes to
            // AccountInfoErrorPresenter.
            if (AppPackageInfo.getInstance().isPassportProviderPresent()) {
                infoInterface = PassportInfoPresenter.getInstance();
            } else {
                infoInterface = new AccountInfoErrorPresenter();
            }
        }
    }


}
