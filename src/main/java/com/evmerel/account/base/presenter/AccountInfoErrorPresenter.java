/*
 * Stands in for account access when no working account source exists: every getter returns null,
 * isLogin returns false, and startLogin only shows a toast, so callers get empty results instead
 * of exceptions. The constructor logs the device manufacturer and one of two messages, chosen by
 * AccountUtils.isVivoPhone.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountInfoInterface;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

public class AccountInfoErrorPresenter implements AccountInfoInterface {

    public AccountInfoErrorPresenter() {
        AccountLog.info("AccountInfoErrorImp", "AccountInfoErrorImp : Build.MANUFACTURER:"
                + Build.MANUFACTURER);

        String log = AccountUtils.isVivoPhone() ? "is vivo Phone but account app is not exists"
                : "not not vivo phone, not import accountPassport sdk";
        AccountLog.info("AccountInfoErrorImp", log);
    }

    @Override
    public String getAccountName() {
        AccountLog.verbose("AccountInfoErrorImp", "getOpenid()...");
        return null;
    }

    @Override
    public String getAccessToken() {
        AccountLog.verbose("AccountInfoErrorImp", "getUuid()...");
        return null;

    }

    @Override
    public String getOpenId() {
        AccountLog.verbose("AccountInfoErrorImp", "getAccountRegionCode()...");
        return null;
    }

    @Override
    public String getUserId() {
        AccountLog.verbose("AccountInfoErrorImp", "getvivoToken()...");
        return null;
    }

    @Override
    public String getCountryCode() {
        // Returns null like the other getters, but without a log line.
        return null;
    }

    @Override
    public String getUserInfo(boolean isEncrypt) {
        AccountLog.verbose("AccountInfoErrorImp", "getUserName()...");
        return null;
    }

    @Override
    public boolean isLogin() {
        AccountLog.verbose("AccountInfoErrorImp", "isLogin()...");
        return false;
    }

    @Override
    public void startLogin(String loginPkgName, String loginDetail, String loginJumpPage,
                           Activity activity) {
        AccountLog.verbose("AccountInfoErrorImp", "login()...");
        // The toast text is chosen by AccountUtils.isVivoPhone. No login screen is started and
        // none of the arguments are used; the toast uses the context from AccountBaseLib, so a
        // null activity is harmless here.
        String str = AccountUtils.isVivoPhone() ? "vivo账号应用已经损坏，账号功能失效" : "暂时不支持在其他手机上登录vivo账号";
        Toast.makeText(AccountBaseLib.getContext(), str, Toast.LENGTH_SHORT).show();
    }
}
