/*
 * A process-wide holder for a single identifier callback, created lazily; assigning the field
 * replaces any earlier callback.
 */
package com.evmerel.account.base.utils;

import com.evmerel.account.base.listener.IAccountIdentifierCallback;

/**
 * Holds the host's identifier callback; only the last one registered is kept.
 */
public class AccountIdentifierHelper {
    public static volatile AccountIdentifierHelper instance;
    public IAccountIdentifierCallback callback;

    public static AccountIdentifierHelper getInstance() {
        if (instance == null) {
            synchronized (AccountIdentifierHelper.class) {
                // Checked again under the lock, so two racing threads cannot each create an
                // instance.
                if (instance == null) {
                    instance = new AccountIdentifierHelper();
                }
            }
        }
        return instance;
    }
}
