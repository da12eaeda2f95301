/*
 * Bridges the phone's account SDK and the connection library to answer account questions: login
 * state, open id, user name, avatar url and change notifications. It registers itself as the
 * connection client's accounts-update callback. Each update clears the cached avatar and account
 * data, drops any pending photo request and notifies the account-change listeners. It also
 * registers a user-switch observer with an activity manager obtained by reflection. Avatar lookups
 * are coalesced: callers queue in avatarCallbacks, at most one photo request is outstanding, and
 * onPhotoLoad or onPhotoError unregisters it and drains the queue. After release most methods fall
 * back to defaults such as false, null or an empty string.
 */
package com.vivo.handoff.connectbase.connect.account;

import android.annotation.SuppressLint;
import android.app.IActivityManager;
import android.app.UserSwitchObserver;
import android.content.Context;
import android.os.Bundle;
import android.os.IRemoteCallback;
import android.os.RemoteException;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountPhotoDataListener;
import com.evmerel.account.base.OnNickNameRealTimeListener;
import com.evmerel.account.base.command.AccountCommand;
import com.evmerel.account.base.listener.UnRegisterble;
import com.vivo.connect.AccountsUpdateCallback;
import com.vivo.connect.ConnectBase;
import com.vivo.core.logger.EasyLog;
import com.vivo.easy.logger.L;
import com.vivo.handoff.appsdk.text.TextBuilder;
import com.vivo.handoff.connectbase.bean.HandOffAccount;
import com.vivo.handoff.util.ObjectUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HandOffAccountManager implements IHandOffAccountManager, AccountsUpdateCallback, OnNickNameRealTimeListener, OnAccountPhotoDataListener {
    public Context context;
    public BBKAccountManager accountManager;
    /**
     * Becomes null on release; the null checks in add, remove and onAccountsUpdated rely on this.
     */
    public ArrayList<AccountChangeListener> accountChangeListeners;
    /**
     * Non-null exactly while a photo fetch is pending; getAvatarUrl starts a new fetch only when
     * it is null.
     */
    public UnRegisterble avatarRequest;
    /**
     * Set by the first getAccountInfo call and cleared only in release, so at most one nick-name
     * request is started per instance.
     */
    public AccountCommand nickNameRequest;
    /**
     * Holds the url after a successful load, an empty string after a load with any other stat, and
     * null after an accounts update.
     */
    public String avatarUrl;
    public final ArrayList<AccountResultCallback<String>> avatarCallbacks = new ArrayList<>();
    /**
     * Cleared to null on every accounts update; getCacheAccountInfo returns it as it stands.
     */
    public HandOffAccount cachedAccountInfo;
    private UserSwitchObserver userSwitchObserver;

    public HandOffAccountManager(Context context) {
        this.context = context;
        this.accountManager = BBKAccountManager.createInstance(context);
        this.accountChangeListeners = new ArrayList();
        // Registering here means account updates reach onAccountsUpdated from construction until
        // the connection client is released.
        ConnectBase.getConnectionClient(this.context).setAccountsUpdateCallback(this);
        logInfo("IHandOffAccountManager ConnectionClient.setAccountsUpdateCallback this:%s---->", this);
        // Any failure inside registration is logged, not thrown, so construction still succeeds
        // without the observer.
        this.registerUserSwitchObserver();
    }

    @Override
    public void release() {
        logInfo("release---->");
        if (this.avatarRequest != null) {
            this.avatarRequest.unregisterListener();
            this.avatarRequest = null;
        }

        if (this.nickNameRequest != null) {
            this.nickNameRequest.unregisterListener();
            this.nickNameRequest = null;
        }

        // accountManager is nulled together with the list; afterwards isLogin returns false,
        // getOpenId returns null and getUserName returns an empty string.
        if (this.accountChangeListeners != null) {
            this.accountChangeListeners.clear();
            this.accountChangeListeners = null;
            this.accountManager = null;
        }

        // The observer is unregistered through the same reflective lookup used to register it; a
        // failure is logged and the field is cleared either way.
        if (this.userSwitchObserver != null) {
            try {
                IActivityManager iActivityManager = getActivityManager();
                if (iActivityManager != null) {
                    iActivityManager.unregisterUserSwitchObserver(this.userSwitchObserver);
                }
            } catch (Exception e) {
                EasyLog.info("IHandOffAccountManager", TextBuilder.newBuilder("unregisterUserSwitchObserver Exception ").append(e.getMessage()).toString());
            }
            this.userSwitchObserver = null;
        }

        this.context = null;
    }

    @Override
    public boolean isLogin() {
        boolean loggedIn = false;
        if (this.accountManager != null) {
            loggedIn = this.accountManager.isLogin2();
        }

        logInfo("checkLogin mBBKAccountManager.isNull:%s isLogin:%s--->", this.accountManager == null ? "true" : "false", loggedIn);
        return loggedIn;
    }

    @Override
    public void getAccountInfo(AccountResultCallback<HandOffAccount> callback) {
        // A nick-name request starts only if the manager is not released and no request was
        // started before; otherwise the call just logs.
        if (this.context != null && this.accountManager != null && this.nickNameRequest == null) {
            this.nickNameRequest = this.accountManager.getNickNameRealTime(this, this.context);
        } else {
            logInfo("getAccountInfo isLogin, wait getAccountInfo");
        }

    }

    @Override
    public void getAvatarUrl(AccountResultCallback<String> callback) {
        // Example: when logged out, the callback fails at once. When logged in, two calls made
        // before the photo arrives queue two callbacks but start only one request.
        if (this.isLogin()) {
            if (callback != null) {
                this.avatarCallbacks.add(callback);
            }
            if (this.avatarRequest == null) {
                this.avatarRequest = this.accountManager.getAccountPhoto(this);
            } else {
                logInfo("getAvatarUrl isLogin, wait getAccountPhoto");
            }
        } else if (callback != null) {
            callback.onFailure();
        }

    }

    @Override
    public HandOffAccount getCacheAccountInfo() {
        return this.cachedAccountInfo;
    }

    @Override
    public void setUserSwitchChangeListener(AccountSwitchListener listener) {
    }

    @Override
    public final void addAccountChangeListener(AccountChangeListener listener) {
        logInfo("addAccountChangeListener listener:%s---->", listener);
        if (listener != null && this.accountChangeListeners != null && !this.accountChangeListeners.contains(listener)) {
            this.accountChangeListeners.add(listener);
        }

    }

    @Override
    public final void removeAccountChangeListener(AccountChangeListener listener) {
        logInfo("removeAccountChangeListener listener:%s---->", listener);
        if (listener != null && this.accountChangeListeners != null) {
            this.accountChangeListeners.remove(listener);
        }

    }

    public void onNickNameRealTime(AccountSDKRspCode code, Bundle bundle) {
        throw null;
    }

    @Override
    public final void onPhotoLoad(int stat, String url) {
        // Only the result of judgeCurrentObject goes into the log; the url passed in is what gets
        // stored below.
        String maskedUrl = ObjectUtils.judgeCurrentObject(url);
        logInfo("onPhotoLoad stat:%s url:%s this:%s", stat, maskedUrl, this);
        // Clearing the request lets the next getAvatarUrl start a fresh fetch instead of waiting
        // on a finished one.
        if (this.avatarRequest != null) {
            this.avatarRequest.unregisterListener();
            this.avatarRequest = null;
        }

        // Only stat 200 counts as success. Example: a stat of 404 stores an empty string and calls
        // onFailure on every waiting callback.
        this.avatarUrl = stat == 200 ? url : "";
        dispatchAvatarResult(stat == 200);
    }

    @Override
    public final void onPhotoError(int stat, String msg) {
        logInfo("onPhotoError stat:%s msg:%s mAvatarUrl:%s this:%s", stat, msg, this.avatarUrl, this);
        if (this.avatarRequest != null) {
            this.avatarRequest.unregisterListener();
            this.avatarRequest = null;
        }
        // On error avatarUrl keeps its previous value; the waiting callbacks all receive
        // onFailure.
        dispatchAvatarResult(false);
    }

    /**
     * Tells every caller waiting in getAvatarUrl how the request ended; success carries the url.
     */
    private void dispatchAvatarResult(boolean success) {
        // The queue is copied and cleared before dispatch. A callback that calls getAvatarUrl
        // again is then queued for a new request instead of altering the list being iterated.
        List<AccountResultCallback<String>> callbacks = new ArrayList<>(this.avatarCallbacks);
        this.avatarCallbacks.clear();
        for (AccountResultCallback<String> callback : callbacks) {
            if (success) {
                callback.onSuccess(this.avatarUrl);
            } else {
                callback.onFailure();
            }
        }
    }

    @Override
    public final void onAccountsUpdated(List<String> accountList, boolean login) {
        // Both caches are cleared before logging, so the log line always shows a null avatar url.
        this.avatarUrl = null;
        this.cachedAccountInfo = null;
        // A null account list is logged as size 0.
        int size = accountList == null ? 0 : accountList.size();
        logInfo("onAccountsUpdated accountList.size:%s isLogin:%s mAvatarUrl:%s this:%s---->", size, login, this.avatarUrl, this);
        if (this.avatarRequest != null) {
            this.avatarRequest.unregisterListener();
            this.avatarRequest = null;
        }

        // After release() accountChangeListeners is null, so a callback arriving then dispatches
        // nothing.
        if (this.accountChangeListeners == null) {
            return;
        }
        logInfo("dispatchAllOnLoginChanged mAccountChangeListeners.size:%s---->", this.accountChangeListeners.size());
        Iterator iterator = this.accountChangeListeners.iterator();

        while (iterator.hasNext()) {
            AccountChangeListener listener = (AccountChangeListener) iterator.next();
            // Null entries are skipped, and a throwing listener is logged so the rest are still
            // notified.
            if (listener != null) {
                try {
                    listener.onAccountChanged();
                } catch (Exception e) {
                    logInfo("dispatchOnLoginChanged e:%s", e.getMessage());
                }
            }
        }

    }

    @Override
    public final String getOpenId() {
        // Returns null once released.
        return this.accountManager != null ? this.accountManager.getOpenId() : null;
    }

    @Override
    public String getUserName() {
        // Returns an empty string once released; otherwise it asks the SDK with the flag set to
        // true.
        return this.accountManager == null ? "" : this.accountManager.getVersionNameFlagged(true);
    }

    /**
     * The observer is stored in a field so release can unregister the same instance; if the
     * activity manager cannot be obtained, nothing is registered and the reason is logged.
     */
    public void registerUserSwitchObserver() {
        try {
            IActivityManager iActivityManager = getActivityManager();
            if (iActivityManager != null) {
                // 注册账号切换监听
                iActivityManager.registerUserSwitchObserver(userSwitchObserver = new UserSwitchObserver() {
                    @Override
                    public void onUserSwitchComplete(int newUserId) throws RemoteException {
                        super.onUserSwitchComplete(newUserId);
                        // The switch is logged first; listener failures are caught so they do not
                        // propagate back to the system callback.
                        EasyLog.info("IHandOffAccountManager", "onUserSwitchComplete:" + newUserId);
                        try {
                            if (getAccountSwitchListener() != null) {
                                getAccountSwitchListener().onSwitch();
                            } else {
                                EasyLog.info("IHandOffAccountManager", "onUserSwitchComplete: mAccountSwitchListener is null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            EasyLog.info("IHandOffAccountManager", "onUserSwitchComplete  error: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onUserSwitching(int newUserId, IRemoteCallback reply) throws RemoteException {
                        super.onUserSwitching(newUserId, reply);
                        EasyLog.info("IHandOffAccountManager", "onUserSwitching:" + newUserId);
                    }
                }, "handOff");
            } else {
                EasyLog.info("IHandOffAccountManager", "registerUserSwitchObserver iActivityManager is null");
            }
        } catch (Exception e) {
            EasyLog.info("IHandOffAccountManager", TextBuilder.newBuilder("registerUserSwitchObserver Exception ").append(e.getMessage()).toString());
        }
    }

    // No switch listener is kept, so this always yields null.
    private AccountSwitchListener getAccountSwitchListener() {
        return null;
    }

    /**
     * 获取activity manager对象
     */
    @SuppressLint("DiscouragedPrivateApi")
    public static IActivityManager getActivityManager() {
        IActivityManager iActivityManager = null;
        try {
            // getService is a static hidden method found by reflection, so it is invoked with a
            // null receiver. Any failure is logged and null is returned, which both callers check.
            Method getService = Class.forName("android.app.ActivityManager").getDeclaredMethod("getService");
            getService.setAccessible(true);
            iActivityManager = (IActivityManager) getService.invoke(null);
        } catch (Exception e) {
            EasyLog.info("IHandOffAccountManager", TextBuilder.newBuilder("getService Exception ").append(e.getMessage()).toString());
        }
        return iActivityManager;
    }

    /**
     * The format and its arguments must match; a mismatch makes String.format throw before
     * anything is logged.
     */
    public static void logInfo(String format, Object... args) {
        String message = String.format(format, args);
        L.log("IHandOffAccountManager", message);
    }
}
