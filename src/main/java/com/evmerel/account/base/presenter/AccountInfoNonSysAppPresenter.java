/*
 * Reads account fields from the bundle that AccountInfoReader returns for "BBKOnLineService", not
 * from AccountManager. Each lookup builds a fresh reader and takes one string key from that
 * bundle. The interface getters map onto keys in it, and getUserInfo chooses between a plain name,
 * a stored encrypted name and a locally masked one. Login is delegated to
 * AccountInfoSysAppPresenter.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountInfoInterface;
import com.evmerel.account.base.data.AccountInfoReader;
import com.evmerel.account.base.manager.AccountFbeUtils;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

public class AccountInfoNonSysAppPresenter implements AccountInfoInterface {

    public static volatile AccountInfoNonSysAppPresenter instance = null;

    /**
     * Double-checked locking on the class with a volatile field, so only one instance is created
     * even when threads race.
     */
    public static AccountInfoNonSysAppPresenter getInstance() {
        if (instance == null) {
            synchronized (AccountInfoNonSysAppPresenter.class) {
                if (instance == null) {
                    instance = new AccountInfoNonSysAppPresenter();
                }
            }
        }
        return instance;
    }


    @Override
    public String getAccountName() {
        // Reads the "openid" key; getAccessToken and getOpenId below likewise read "uuid" and
        // "regionCode".
        return getAccountInfo("openid");
    }

    @Override
    public String getAccessToken() {
        return getAccountInfo("uuid");
    }

    @Override
    public String getOpenId() {
        return getAccountInfo("regionCode");
    }

    @Override
    public String getUserId() {
        // Tries the lower-case key "vivotoken" first and falls back to "vivoToken" when the first
        // is missing or empty.
        String vivoToken = getAccountInfo("vivotoken");
        if (!TextUtils.isEmpty(vivoToken)) {
            return vivoToken;
        }
        return getAccountInfo("vivoToken");
    }

    @Override
    public String getCountryCode() {
        // Returns the same "vivotoken" value as the first lookup in getUserId, with no fallback
        // key.
        String vivoToken = getAccountInfo("vivotoken");
        return  vivoToken;
    }

    @Override
    public String getUserInfo(boolean isEncrypt) {
        AccountLog.debug("AccountInfoNonSysAppImpl", " ------ getUserName ------ ");
        String userName = null;
        if(!isEncrypt) {
            // Plain name: the "name" key before account version 5300 and "userName" from then on,
            // as AccountUtils.isAccountVersionAtLeast5300 reports.
            userName = !AccountUtils.isAccountVersionAtLeast5300() ? getAccountInfo("name") : getAccountInfo("userName");
        } else {
            String accountType = getAccountInfo("accountNameType");
            AccountLog.debug("AccountInfoNonSysAppImpl", "account name type is " + accountType);
            // With no account name type the encrypted path returns null; a type other than
            // "phonenum" or "email" also ends in null because neither branch runs.
            if(!AccountUtils.isNotEmpty(accountType)) {
                return null;
            }
            if(accountType.equals("phonenum")){
                userName = getAccountInfo("encryptPhone");
                // A stored encrypted value is preferred; only when it is empty is the raw
                // "phonenum" value masked locally by AccountFbeUtils.
                if(TextUtils.isEmpty(userName)) {
                    userName = AccountFbeUtils.maskPhoneNumber(getAccountInfo("phonenum"));
                }
            }else if(accountType.equals("email")){
                userName = getAccountInfo("encryptEmail");
                if(TextUtils.isEmpty(userName)) {
                    userName = AccountFbeUtils.maskEmail(getAccountInfo("email"));
                }
            }

        }
        return userName;
    }

    @Override
    public boolean isLogin() {
        AccountInfoReader accountInfoReader = new AccountInfoReader(AccountBaseLib.getContext());
        BaseBundle bundle = accountInfoReader.getAccountInfo("BBKOnLineService");
        // Logged in means the bundle holds an "openid" key, whatever its value.
        if(bundle.containsKey("openid")){
            return true;
        }
        return false;
    }

    /**
     * 登录
     */
    @Override
    public void startLogin(String loginPkgName, String loginDetail, String loginJumpPage, Activity activity) {
        // Uses the same login routes as the system-app presenter, through its shared instance.
        AccountInfoSysAppPresenter.getInstance().startLogin(loginPkgName, loginDetail, loginJumpPage, activity);
    }

    public String getAccountInfo(String key) {
        AccountLog.verbose("AccountInfoNonSysAppImpl", "getAccountInfo key: " + key);
        AccountInfoReader accountInfoReader = new AccountInfoReader(AccountBaseLib.getContext());
        BaseBundle bundle = accountInfoReader.getAccountInfo("BBKOnLineService");
       // A missing key gives null; a present key returns bundle.getString, which can itself be
       // null or empty.
       if (!bundle.containsKey(key)) {
            return null;
        }
        return bundle.getString(key);
    }

}
