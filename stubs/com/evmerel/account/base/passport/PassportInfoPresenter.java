/*
 * Plain stand-in for the account passport SDK (sign-in on phones of other brands), which is not part of this
 * project: no one is ever signed in through it. The account SDK only reaches it when the passport provider class
 * is on the class path, which it never is here.
 */
package com.evmerel.account.base.passport;

import com.evmerel.account.base.presenter.AccountInfoErrorPresenter;

public class PassportInfoPresenter extends AccountInfoErrorPresenter {
    private static final PassportInfoPresenter INSTANCE = new PassportInfoPresenter();

    public static PassportInfoPresenter getInstance() {
        return INSTANCE;
    }
}
