/*
 * Holds the listener list and the last seen login state, which AccountChangeObserver reads and
 * updates, and attaches that observer to the account content URI. The first call to
 * registerAccountsListenerWithSync registers the observer, and later calls only add listeners.
 * Notifications then flow from the content resolver to the observer and on to each listener.
 */
package com.evmerel.account.base.presenter;

import android.net.Uri;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountLoginInterface;
import com.evmerel.account.base.data.AccountExtrasUri;
import com.evmerel.account.base.data.AccountInfoUri;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 使用此类监听账户信息变化
 */
public class AccountLoginPresenter2 implements AccountLoginInterface {
    public static volatile AccountLoginPresenter2 instance;

    public CopyOnWriteArrayList<OnBBKAccountsUpdateListener> listeners =
            new CopyOnWriteArrayList<OnBBKAccountsUpdateListener>();

    /**
     * 0未初始化, 1已登录, -1未登录
     */
    public AtomicInteger loginState = new AtomicInteger(0);

    private final AtomicBoolean observerRegistered = new AtomicBoolean(false);

    @Override
    public void registerAccountsListener(OnBBKAccountsUpdateListener listener) {
        AccountLog.d("AccountProviderLoginPresenter", "unRegistBBKAccountsUpdateListener");
        if(listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void registerAccountsListenerWithSync(OnBBKAccountsUpdateListener listener,
                                                 final boolean sync) {
        AccountLog.d("AccountProviderLoginPresenter", "registBBKAccountsUpdateListener");
        AccountLog.d("AccountProviderLoginPresenter", "registerDbListener");
        // From account version 5000 up the extras URI is watched, and below it the info URI. The
        // choice is made on every call but only the first call uses it.
        Uri uri = AccountUtils.isAccountVersionAtLeast5000()
                ? AccountExtrasUri.CONTENT_URI : AccountInfoUri.CONTENT_URI;
        // The database observer is registered only on the first call.
        if (observerRegistered.compareAndSet(false, true)) {
            // The null Handler means onChange is not posted to a looper. Passing false for
            // descendants means notifications on URIs below this one are not delivered.
            AccountBaseLib.getContext().getContentResolver().registerContentObserver(
                    uri, false, new AccountChangeObserver(this, null));
        }
        // Null is ignored, and a listener already in the list is not added again, so each listener
        // is called once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
