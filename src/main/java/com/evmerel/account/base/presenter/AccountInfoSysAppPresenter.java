/*
 * Reads and updates the signed-in account through Android's AccountManager, treating the first
 * account of type "BBKOnLineService" as the current one. Most getters go through getAccountInfo,
 * which reads one user-data key on that account and returns null when there is no account or the
 * lookup throws. getUserId prefers a user-data token, then the cached auth token, then another
 * user-data key that it writes back as the auth token. startLogin picks one of three routes: a
 * launcher activity, the main account screen, or AccountManager.addAccount. getAccountSignature
 * signs the package name and account name with Wave.signList.
 */
package com.evmerel.account.base.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountInfoInterface;
import com.evmerel.account.base.manager.AIDLManager;
import com.evmerel.account.base.manager.AccountChangeAidlManager;
import com.evmerel.account.base.manager.AccountFbeUtils;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.vivo.md5.Wave;

import java.net.URLDecoder;
import java.util.ArrayList;

public class AccountInfoSysAppPresenter implements AccountInfoInterface {

    public static volatile AccountInfoSysAppPresenter instance = null;
    /**
     * Context from AccountBaseLib, captured once when the singleton is built; used for auth-token
     * access and the signature.
     */
    public Context context;

    public AccountInfoSysAppPresenter() {
        context = AccountBaseLib.getContext();
    }

    public static AccountInfoSysAppPresenter getInstance() {
        if (instance == null) {
            synchronized (AccountInfoSysAppPresenter.class) {
                if (instance == null) {
                    instance = new AccountInfoSysAppPresenter();
                }
            }
        }
        return instance;
    }

    @Override
    public String getAccountName() {
        return getAccountInfo("openid");
    }

    @Override
    public String getAccessToken() {
        return getAccountInfo("uuid");
    }

    @Override
    public String getOpenId() {
        // Returns "" rather than null when no account exists, unlike the other getters.
        Account account = getAccount();
        String regionCode = "";
        AccountManager accountManager = AccountManager.get(AccountBaseLib.getContext());
        if (account != null) {
            regionCode = accountManager.getUserData(account, "regionCode");
        }
        AccountLog.verbose("AccountInfoSysAppImpl", "getAccountRegionCode regioncode:" + regionCode);
        return regionCode;
    }

    @Override
    public String getUserId() {
        String authToken = getAccountInfo("vivotoken");
        // The "vivotoken" user data is used only when it is non-empty and
        // AccountUtils.isAccountVersionAtLeast24 is true; otherwise the lookup starts over from
        // the cached auth token.
        if (!TextUtils.isEmpty(authToken) && AccountUtils.isAccountVersionAtLeast24()) {
            return authToken;
        }

        // Reset so that a user-data value rejected by the version check is not returned.
        authToken = null;
        try {
            Account account = getAccount();
            if (account != null) {
                // peekAuthToken reads only the cached token, without prompting or contacting the
                // authenticator, and gives null when nothing is cached.
                authToken = AccountManager.get(context).peekAuthToken(account, "BBKOnLineServiceAuthToken");
            }
        } catch (Exception e) {
            AccountLog.error("AccountInfoSysAppImpl", "", e);
        }
        // Falls back to the "vivoToken" user data and caches it as the auth token. For example,
        // with an empty cache and "vivoToken" set to t1, the call returns t1 and stores it, so the
        // next call finds t1 through peekAuthToken.
        if (TextUtils.isEmpty(authToken)) {
            authToken = getAccountInfo("vivoToken");
            saveAuthToken(authToken);
        }

        return authToken;
    }

    @Override
    public String getCountryCode() {
        // Returns the raw "vivotoken" user data, without getUserId's version check or fallbacks.
        String vivoToken = getAccountInfo("vivotoken");
        return  vivoToken;
    }
    @Override
    public String getUserInfo(boolean isEncrypt) {
        AccountLog.debug("AccountInfoSysAppImpl", " ------ getUserName ------ ");
        String userName = null;
        Account account = getAccount();
        if (account != null) {
            // The plain name is the Account's own name, not a user-data field.
            userName = account.name;
        }
        if(!isEncrypt) {
            return userName;
        } else {
            String accountType = getAccountInfo("accountNameType");
            AccountLog.debug("AccountInfoSysAppImpl", "account name type is " + accountType);
            // Unlike the non-system presenter, a missing name type returns the plain account name.
            // An unknown type also keeps the plain name, because neither branch below runs.
            if(!AccountUtils.isNotEmpty(accountType)) {
                return userName;
            }
            if(accountType.equals("phonenum")){
                userName = getAccountInfo("encryptPhone");
                if(TextUtils.isEmpty(userName)) {
                    // When no encrypted value is stored, this masks the account name itself, not
                    // the "phonenum" user data.
                    userName = AccountFbeUtils.maskPhoneNumber(account != null ? account.name : null);
                }
            }else if(accountType.equals("email")){
                userName = getAccountInfo("encryptEmail");
                if(TextUtils.isEmpty(userName)) {
                    userName = AccountFbeUtils.maskEmail(account != null ? account.name : null);
                }
            }

        }
        return userName;
    }

    @Override
    public boolean isLogin() {
        Account account = getAccount();
        // Logged in simply means at least one account of the type exists.
        boolean result = account != null;
        AccountLog.debug("AccountInfoSysAppImpl", "account isLogin : " + result);
        return result;
    }

    /**
     * 登录
     */
    @Override
    public void startLogin(String loginPkgName, String loginDetail, String loginJumpPage, Activity activity) {
        AccountLog.debug("AccountInfoSysAppImpl", "Account not exist. Do login");
        // A null activity ends the call, since every route below needs it to start an activity or
        // to host addAccount.
        if (activity == null) {
            AccountLog.verbose("AccountInfoSysAppImpl", "login(), activity is null !!!");
            return;
        }
        // When account-change listeners are registered, AIDLManager.tryBindService is called
        // before the login starts.
        if (AccountChangeAidlManager.getInstance().listeners.size() > 0) {
            AccountLog.debug("AccountInfoSysAppImpl", "account change listener size > 0");
            AIDLManager.getInstance().tryBindService();
        }

        AccountLog.debug("AccountInfoSysAppImpl", "------start login-------");
        Intent intent = null;
        // Route order: launcher login when AccountUtils.isLauncherLoginEnabled is true, else the
        // main account screen if an account already exists, else addAccount. Any exception while
        // starting them is logged and swallowed.
        boolean noOTA = AccountUtils.isLauncherLoginEnabled();
        try {
            if (noOTA) {
                AccountLog.debug("AccountInfoSysAppImpl", "------start login by launcherActivity-------");
                intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
                intent.setPackage("com.evmerel.account");
                // The extras carry the calling activity's package and class name; this route does
                // not use the loginPkgName, loginDetail and loginJumpPage arguments.
                intent.putExtra("loginpkgName", activity.getPackageName());
                intent.putExtra("fromDetail", activity.getClass().getName());
                intent.putExtra("fromcontext", activity.toString());
                AccountUtils.startActivityCompat(activity, intent);
            } else if (isLogin()) {
                // Implicit intent with no package set; if nothing handles the action,
                // startActivity throws and the catch below logs it.
                Intent launcher = new Intent("com.evmerel.account.ACCOUNT_MAIN_SCREEN");
                activity.startActivity(launcher);
            } else {
                AccountLog.debug("AccountInfoSysAppImpl", "------start login by addAccount-------");
                loginFromAddAccount(loginPkgName, loginDetail, loginJumpPage, activity);
            }
        } catch (Exception e) {
            AccountLog.error("AccountInfoSysAppImpl", "", e);
        }
    }

    /**
     * 使用 addAccount 登录
     */
    private void loginFromAddAccount(String loginPkgName, String loginDetail, String loginJumpPage, Activity activity) {
        AccountLog.debug("AccountInfoSysAppImpl", "loginFromAddAccount()");
        try {
            // An empty package name defaults to the activity's package, and an empty detail then
            // defaults to that package name. For example, ("", "", page) from app p gives
            // loginpkgName=p and fromDetail=p.
            if (TextUtils.isEmpty(loginPkgName)) {
                loginPkgName = activity.getPackageName();
            }
            if (TextUtils.isEmpty(loginDetail)) {
                loginDetail = loginPkgName;
            }
            AccountLog.verbose("AccountInfoSysAppImpl", "login pkgName : " + loginPkgName + "\t" + "fromDetail : " + loginDetail + "\t" + "activity : " + activity.toString());
            AccountManager am = AccountManager.get(activity);
            Bundle options = new Bundle();
            options.putString("loginpkgName", loginPkgName);
            options.putString("fromDetail", loginDetail);
            options.putString("fromcontext", activity.toString());
            options.putString("loginJumpPage", loginJumpPage);
            // Passing a non-null activity lets AccountManager start the authenticator's login
            // screen itself; the callback and handler are null, so the outcome is not observed
            // here.
            am.addAccount("BBKOnLineService", null, null, options, activity, null, null);
        } catch (Exception e) {
            AccountLog.error("AccountInfoSysAppImpl", "", e);
        }

    }

    /**
     * Does nothing without an account; exceptions from AccountManager are logged and ignored.
     */
    public void saveAuthToken(String token) {
        try {
            Account account = getAccount();
            if (account != null) {
                AccountManager.get(context).setAuthToken(account, "BBKOnLineServiceAuthToken", token);
            }
        } catch (Exception e) {
            AccountLog.error("AccountInfoSysAppImpl", "", e);
        }
    }

    public Account getAccount() {
        try {
            AccountManager am = AccountManager.get(AccountBaseLib.getContext());
            // Only the first account of the type is used; any others are ignored.
            Account[] accounts = am.getAccountsByType("BBKOnLineService");
            if (accounts.length > 0) {
                return accounts[0];
            }
        } catch (Exception e) {
            AccountLog.error("AccountInfoSysAppImpl", "", e);
        }
        return null;
    }

    public String getAccountInfo(String key) {
        try {
            Account account = getAccount();
            AccountManager accountManager = AccountManager.get(AccountBaseLib.getContext());
            // No account gives null before any key is read.
            if (account == null) {
                return null;
            }
            AccountLog.debug("AccountInfoSysAppImpl", "getAccountInfo key: " + key);
            return accountManager.getUserData(account, key);
        } catch (Exception e) {
            AccountLog.error("AccountInfoSysAppImpl", "", e);
        }
        return null;
    }

    /**
     * The encrypted form prefers the stored "encryptEmail" value and masks the plain email only
     * when that value is empty; getPhoneNum follows the same pattern with the phone keys.
     */
    public String getEmail(boolean isEncrypt) {
        String email = getAccountInfo("email");
        if(!isEncrypt) {
            return email;
        } else {
            String ret = getAccountInfo("encryptEmail");
            if (TextUtils.isEmpty(ret)) {
                ret = AccountFbeUtils.maskEmail(email);
            }
            return ret;
        }
    }

    public String getPhoneNum(boolean isEncrypt) {
        String phone = getAccountInfo("phonenum");
        if(!isEncrypt){
            return phone;
        } else {
            String ret = getAccountInfo("encryptPhone");
            if (TextUtils.isEmpty(ret)) {
                ret = AccountFbeUtils.maskPhoneNumber(phone);
            }
            return ret;
        }
    }


    // 以包名和账号名生成签名，无有效账号名时返回 "-1"
    public String getAccountSignature() {
        ArrayList<String> params = new ArrayList();
        params.add(context.getPackageName());
        // Uses the plain account name from getUserInfo(false).
        String account = getUserInfo(false);
        // A signing failure also leaves "-1". When signing happens, the list is the package name
        // followed by the account name, e.g. [pkg, name].
        String signature = "-1";
        if (AccountUtils.isNotEmpty(account)) {
            params.add(account);
            try {
                signature = URLDecoder.decode(Wave.signList(context, params), "utf-8");
            } catch (Exception e) {
                AccountLog.error("AccountInfoSysAppImpl", "", e);
            }
        }
        return signature;
    }
}
