/*
 * Singleton that chooses the login presenter the SDK forwards login work to, using the same brand,
 * account-package version and system-app checks as the info proxy. On vivo or bbk phones it lazily
 * creates the shared system or non-system presenter instance. Elsewhere it uses the passport
 * presenter when its provider is present and can be obtained. Every failing case falls back to an
 * AccountLoginErrorPresenter.
 */
package com.evmerel.account.base.proxy;

import com.evmerel.account.base.common.absinterface.AccountLoginInterface;
import com.evmerel.account.base.data.AppPackageInfo;
import com.evmerel.account.base.passport.PassportLoginPresenter;
import com.evmerel.account.base.presenter.AccountLoginErrorPresenter;
import com.evmerel.account.base.presenter.AccountLoginNonSysAppPresenter;
import com.evmerel.account.base.presenter.AccountLoginPresenter;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

public class AccountProxy {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed proxy.
     */
    public static volatile AccountProxy instance;
    /**
     * Read directly by callers; only initLoginInterface assigns it.
     */
    public AccountLoginInterface loginInterface;

    public AccountProxy() {
        initLoginInterface();
    }

    public static AccountProxy getInstance() {
        if (instance == null) {
            synchronized (AccountProxy.class) {
                if (instance == null) {
                    instance = new AccountProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Every branch assigns loginInterface, so after construction it is never null. Calling this
     * again re-runs the checks and may swap the presenter.
     */
    public void initLoginInterface() {
        if (AccountUtils.isVivoPhone()) {
            AccountLog.logInfo("AccountLoginProxy", "isVivoPhone");
            // -1 from getAccountVersionCode means the account package is missing or the brand is
            // wrong, so no system or non-system presenter is built.
            if (AccountUtils.getAccountVersionCode() < 0) {
                loginInterface = new AccountLoginErrorPresenter();
                return;
            }

            // A host signed with the system key gets the system-app presenter, any other host the
            // non-system-app one.
            if (AppPackageInfo.getInstance().isSystemApp) {
                AccountLog.logInfo("AccountLoginProxy", "current is system app");
                // Double-checked creation of the shared static presenter under its class lock, so
                // it is built at most once even if several threads race here.
                if (AccountLoginPresenter.instance == null) {
                    synchronized (AccountLoginPresenter.class) {
                        if (AccountLoginPresenter.instance == null) {
                            AccountLoginPresenter.instance = new AccountLoginPresenter();
                        }
                    }
                }
                loginInterface = AccountLoginPresenter.instance;
            } else {
                AccountLog.logInfo("AccountLoginProxy", "current is not system app");
                if (AccountLoginNonSysAppPresenter.instance == null) {
                    // Takes the AccountLoginPresenter.class lock as well, so both lazy creations
                    // share one lock.
                    synchronized (AccountLoginPresenter.class) {
                        if (AccountLoginNonSysAppPresenter.instance == null) {
                            AccountLoginNonSysAppPresenter.instance = new AccountLoginNonSysAppPresenter();
                        }
                    }
                }
                loginInterface = AccountLoginNonSysAppPresenter.instance;
            }
        } else {
            if (AppPackageInfo.getInstance().isPassportProviderPresent()) {
                AccountLog.logInfo("AccountLoginProxy", "not VivoPhone import SDK");
                // Catching Throwable means errors, not only exceptions, fall back to the error
                // presenter instead of failing construction of the proxy.
                try {
                    loginInterface = PassportLoginPresenter.getInstance();
                } catch (Throwable e) {
                    AccountLog.logErrorWithThrowable("AccountLoginProxy", "", e);
                    loginInterface = new AccountLoginErrorPresenter();
                }
            } else {
                AccountLog.logError("AccountLoginProxy", "You must import AccountSDK3.0 for other brands of phones!!!!");
                loginInterface = new AccountLoginErrorPresenter();
            }
        }
    }

}
