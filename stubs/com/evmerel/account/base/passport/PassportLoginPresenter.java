/*
 * Plain stand-in for the account passport SDK's login listener registry (see PassportInfoPresenter): there is
 * no passport sign-in here, so listeners are never called.
 */
package com.evmerel.account.base.passport;

import com.evmerel.account.base.presenter.AccountLoginErrorPresenter;

public class PassportLoginPresenter extends AccountLoginErrorPresenter {
    private static final PassportLoginPresenter INSTANCE = new PassportLoginPresenter();

    public static PassportLoginPresenter getInstance() {
        return INSTANCE;
    }
}
