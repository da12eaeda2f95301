/*
 * Single-method callback that receives the changed account as one String.
 */
package com.evmerel.account.base;

public interface OnAccountsChangeListener {

    void onAccountsChanged(String account);
}
