/*
 * Contract for registering account-update listeners, either plainly or through a sync variant that
 * also takes a callback-enable flag.
 */
package com.evmerel.account.base.common.absinterface;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;

public interface AccountLoginInterface {
    void registerAccountsListener(OnBBKAccountsUpdateListener listener);
    void registerAccountsListenerWithSync(OnBBKAccountsUpdateListener listener, boolean callBackEnable);

}
