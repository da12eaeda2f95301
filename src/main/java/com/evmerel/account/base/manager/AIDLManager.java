/*
 * Owns one binding to the account app's AIDL service and passes its callbacks on to registered
 * AidlCallback listeners. Each bind uses an Intent that carries the caller's package name and
 * account signature. When ServiceConnector receives the binder, it posts two steps to the main
 * thread: push the current Intent to the service, then register the single AccountCallback stub.
 * Remote callbacks go to every listener in list order, and a disconnect clears the proxy and tells
 * each listener. unBindService releases the binding only when the listeners' own counts add up to
 * zero.
 */
package com.evmerel.account.base.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evmerel.account.aidl.ConnectServiceAIDL;
import com.evmerel.account.aidl.IAccountCallBack;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.presenter.AccountInfoSysAppPresenter;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.MainThreadHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Binds the account service over AIDL and dispatches its callbacks to the registered listeners.
 */
public class AIDLManager {

    public ConnectServiceAIDL service;
    /**
     * Set from bindService's return value, so true means the bind request was accepted, not that
     * the service is connected; isConnected also requires service.
     */
    public boolean isBound;
    /**
     * The last Intent passed to a bind; the connection callback forwards it to the service, and
     * unBindService clears it.
     */
    public Intent intent;

    /**
     * getInstance is synchronized, so only one instance is created even when it is called from
     * several threads.
     */
    public static AIDLManager instance;

    public ServiceConnector serviceConnection;
    /**
     * CopyOnWriteArrayList lets callbacks iterate while other threads add listeners, without
     * ConcurrentModificationException.
     */
    public List<AidlCallback> listeners;
    public AccountCallback callback;

    public String logTag = "AIDLManager";

    public AIDLManager() {
        AccountLog.info(logTag, "AIDLManager Constructor");
        listeners = new CopyOnWriteArrayList<>();
        serviceConnection = new ServiceConnector();
        callback = new AccountCallback();
    }

    public static synchronized AIDLManager getInstance() {
        if (instance == null) {
            synchronized (AIDLManager.class) {
                if (instance == null) {
                    instance = new AIDLManager();
                }
            }
        }
        return instance;
    }

    public void bindService2() {
        AccountLog.info(logTag, "bindService for normal");
        this.intent = buildBindIntent();
        bindServiceWithIntent(this.intent);
    }

    public void bindAccountInfoService() {
        AccountLog.info(logTag, "bindService for accountInfo start");
        this.intent = buildBindIntent();
        // This extra is what sets this bind apart from bindService2 and tryBindService.
        intent.putExtra("aidlService", "accountinforemote");
        // When already connected, no new bind is made; the new Intent is pushed and the callback
        // re-registered on the main thread after 100 ms.
        if (this.isBound && this.service != null) {
            AccountLog.info(logTag, "service is binded already, don't bind again");
            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateIntent(AIDLManager.this, AIDLManager.this.intent);
                    registerCallback(AIDLManager.this);
                }
            }, 100);
        } else {
            bindServiceWithIntent(this.intent);
        }
        AccountLog.info(logTag, "bindService for accountInfo end");
    }

    public final Intent buildBindIntent() {
        // Names the account app's package explicitly, because Android rejects implicit Intents for
        // bindService.
        Intent intent = new Intent("com.evmerel.account.aidlService");
        intent.setPackage("com.evmerel.account");
        // The same signature is sent again in registerCallback.
        intent.putExtra("signKey", AccountInfoSysAppPresenter.getInstance().getAccountSignature());
        intent.putExtra("PackageName", AccountBaseLib.getContext().getPackageName());
        return intent;
    }

    public void addListener(AidlCallback listener) {
        AccountLog.info(logTag, "addListener");
        if (listeners != null) {
            // Duplicate listeners are ignored, so each listener gets one callback per event.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void tryBindService() {
        AccountLog.info(logTag, "tryBindService for normal");
        // Binding is skipped only when both isBound and service are set, so a manager that is
        // bound but not yet connected binds again.
        if (!isConnected()) {
            this.intent = buildBindIntent();
            bindServiceWithIntent(this.intent);
        }
    }

    public boolean isConnected() {
        boolean isBe = this.isBound && this.service != null;
        AccountLog.info(logTag, "isConnected : " + isBe);
        return isBe;
    }

    public final boolean bindServiceWithIntent(Intent intent) {
        AccountLog.info(logTag, "bindService start");
        this.intent = intent;
        // BIND_AUTO_CREATE starts the service if needed; a false return means no matching service
        // was found or the bind was refused, and isBound stays false.
        this.isBound = AccountBaseLib.getContext().bindService(this.intent,
                this.serviceConnection, Context.BIND_AUTO_CREATE);
        AccountLog.info(logTag, "bindService end mIsBind : " + this.isBound);
        return this.isBound;
    }

    public void unBindService() {
        AccountLog.info(logTag, "unBindService enter start");
        try {
            if (this.isBound) {
                // only unbind when no listener still needs the service
                int listenerCount = 0;
                for (AidlCallback callback : this.listeners) {
                    listenerCount += callback.getListenerCount();
                }
                if (listenerCount == 0) {
                    AccountLog.info(logTag, "unBindService do work");
                    // Resetting isBound is what makes isConnected false afterward and lets
                    // tryBindService bind again.
                    AccountBaseLib.getContext().unbindService(this.serviceConnection);
                    this.isBound = false;
                    this.intent = null;
                } else {
                    AccountLog.info(logTag, "unBindService do nothind");
                }
            }
        } catch (Exception e) {
            // Exceptions, such as the IllegalArgumentException thrown for a connection that is not
            // registered, are logged and swallowed.
            AccountLog.error(logTag, "", e);
        }
        AccountLog.info(logTag, "unBindService end");
    }

    public static void updateIntent(final AIDLManager manager, final Intent intent) {
        AccountLog.info(manager.logTag, "updateIntent");
        if (intent != null) {
            try {
                AccountLog.info(manager.logTag, "updateIntent start");
                manager.intent = intent;
                // Before a connection exists the Intent is only stored, and onServiceConnected
                // sends it once the proxy is set.
                if (manager.service != null) {
                    manager.service.updateIntent(intent);
                }
                AccountLog.info(manager.logTag, "updateIntent end");
            } catch (Exception e) {
                AccountLog.error(manager.logTag, "", e);
            }
        }
    }

    public static boolean registerCallback(final AIDLManager manager) {
        try {
            AccountLog.debug(manager.logTag, "registerCallback start");
            if (manager.service != null) {
                // Registers the shared AccountCallback stub with the caller's package name and
                // signature; with no service this does nothing and still returns true.
                manager.service.registerCallBack(AccountBaseLib.getContext().getPackageName(),
                        AccountInfoSysAppPresenter.getInstance().getAccountSignature(), manager.callback);
            }
            AccountLog.debug(manager.logTag, "registerCallback end");
            return true;
        } catch (Exception e) {
            // A RemoteException or any other failure from the call is logged and reported as
            // false.
            AccountLog.error(manager.logTag, "", e);
            return false;
        }
    }

    public class ServiceConnector implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AccountLog.info(logTag, "onServiceConnected start");
            try {
                // If asInterface throws, the error is logged and the posted steps still run
                // against whatever service holds.
                AIDLManager.this.service = ConnectServiceAIDL.Stub.asInterface(service);
            } catch (Exception e) {
                AccountLog.error(logTag, "", e);
            }
            // Posting moves the Intent push and callback registration off the connection callback
            // onto the main looper, in that order.
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    updateIntent(AIDLManager.this, AIDLManager.this.intent);
                    registerCallback(AIDLManager.this);
                }
            });
            AccountLog.info(logTag, "onServiceConnected end");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AccountLog.info(logTag, "onServiceDisconnected start !!!");
            // Only the service proxy is cleared; the binding stays registered until unBindService.
            AIDLManager.this.service = null;
            // Listeners are told in list order, and AccountChangeAidlManager turns this into a
            // change event with stat -2.
            for (AidlCallback callback : listeners) {
                if (callback != null) {
                    callback.onServiceDisconnected();
                }
            }
            AccountLog.info(logTag, "onServiceDisconnected end !!!");
        }
    }

    /**
     * Sets isBound directly without binding or unbinding, and returns the value it was given.
     */
    public static boolean setBound(AIDLManager mgr, boolean set) {
        mgr.isBound = set;
        return set;
    }

    /**
     * The single Binder stub the service calls back on; remote calls arrive on a binder thread, so
     * listeners run off the main thread unless they post.
     */
    public class AccountCallback extends IAccountCallBack.Stub {

        @Override
        public void onAccountVerifyResult(int code, String access_token, String open_id) {
            AccountLog.info(logTag, "onAccountVerifyResult from remote start");
            for (AidlCallback callback : listeners) {
                callback.onAccountVerifyResult(code, access_token, open_id);
            }

            AccountLog.info(logTag, "onAccountVerifyResult from remote end");
        }

        @Override
        public void onAccountInfoResult(String s, String s1, String s2, boolean b) {
            AccountLog.info(logTag, "onAccountInfoResult from remote start");
            for (AidlCallback callback : listeners) {
                callback.onAccountInfoResult(s, s1, s2, b);
            }
            AccountLog.info(logTag, "onAccountInfoResult from remote end");
        }

        @Override
        public void onAccountTrustVerifyResult(int i, String s, String s1, String s2) {
            AccountLog.info(logTag, "onAccountTrustVerifyResult from remote start");
            for (AidlCallback callback : listeners) {
                callback.onAccountTrustVerifyResult(i, s, s1, s2);
            }
            AccountLog.info(logTag, "onAccountTrustVerifyResult from remote end");
        }

        @Override
        public void onAccountsChange(int stat, String msg, String fromContext) {
            AccountLog.info(logTag, "onAccountsChange from remote start");
            for (AidlCallback callback : listeners) {
                callback.onAccountsChange(stat, msg, fromContext);
            }
            AccountLog.info(logTag, "onAccountsChange from remote end");
        }
    }
}
