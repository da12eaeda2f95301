package com.evmerel.account.base.presenter;

/**
 * Asks for the openid while the account data is still locked; the fetch task and the AIDL
 * listener write what they get into AccountInfoCache.
 */
public class OpenIdPresenter {
}
