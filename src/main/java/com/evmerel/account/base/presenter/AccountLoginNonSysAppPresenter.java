package com.evmerel.account.base.presenter;

/**
 * Login listeners for apps that are not system apps: the same AccountManager relay as
 * AccountLoginPresenter, kept as a singleton of its own.
 */
public class AccountLoginNonSysAppPresenter extends AccountLoginPresenter {
    public static volatile AccountLoginNonSysAppPresenter instance = null;
}
