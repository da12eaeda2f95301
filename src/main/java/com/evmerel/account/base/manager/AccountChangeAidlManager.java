/*
 * Turns account-change events from AIDLManager into JSON strings delivered on the main thread to
 * OnAccountsChangeListener objects. The singleton registers itself with AIDLManager when it is
 * created, and AIDLManager checks its listener count before unbinding. Only onAccountsChange and
 * onServiceDisconnected produce events; the verify, info and trust callbacks are ignored.
 */
package com.evmerel.account.base.manager;

import com.evmerel.account.base.OnAccountsChangeListener;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainThreadHandler;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Forwards account change callbacks from the AIDL service to the registered listeners.
 */
public class AccountChangeAidlManager implements AidlCallback {
    public CopyOnWriteArrayList<OnAccountsChangeListener> listeners;
    public static volatile AccountChangeAidlManager instance;

    public AccountChangeAidlManager() {
        AccountLog.debug("AccountChangeAidlManager", "AccountChangeAidlManager init");
        listeners = new CopyOnWriteArrayList<>();
        // Registering in the constructor means calling getInstance is enough to start receiving
        // callbacks.
        AIDLManager.getInstance().addListener(this);
    }

    public static AccountChangeAidlManager getInstance() {
        if (instance == null) {
            synchronized (AccountChangeAidlManager.class) {
                if (instance == null) {
                    instance = new AccountChangeAidlManager();
                }
            }
        }
        return instance;
    }

    @Override
    public int getListenerCount() {
        // Reported to AIDLManager.unBindService, so any listener registered here keeps the binding
        // alive.
        return listeners.size();
    }

    @Override
    public void onAccountVerifyResult(int code, String access_token, String open_id) {

    }

    @Override
    public void onAccountInfoResult(String s, String s1, String s2, boolean b) {

    }

    @Override
    public void onAccountTrustVerifyResult(int i, String s, String s1, String s2) {

    }

    @Override
    public void onAccountsChange(int stat, String msg, String fromContext) {
        AccountLog.info("AccountChangeAidlManager", "----- onAccountsChange stat : " + stat + " -----");
        notifyAccountsChange(stat, msg, fromContext);
    }

    @Override
    public void onServiceDisconnected() {
        AccountLog.info("AccountChangeAidlManager", "----- onServiceDisConnected -----");
        // A disconnect is reported as stat -2, with msg and fromcontext both set to
        // service_disconnected.
        notifyAccountsChange(-2, "service_disconnected", "service_disconnected");
    }

    public final void notifyAccountsChange(int stat, String msg, String fromcontext) {
        // The map is built on the calling thread and captured by the posted Runnable, so each
        // event carries its own values.
        final HashMap<String, String> callBackMap = new HashMap<>();
        AccountLog.debug("AccountChangeAidlManager", "----- onAccountsChange stat:" + stat +", fromcontext: "+ fromcontext +" -----");
        callBackMap.put("stat", String.valueOf(stat));
        callBackMap.put("msg", msg);
        callBackMap.put("fromcontext", fromcontext);
        AccountLog.debug("AccountChangeAidlManager", "----- onAccountsChange mOnAccountsChangeListeners size: " + listeners.size() + " -----");
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Listeners are read when the Runnable runs, not when it is posted, so a listener
                // added in between still receives this event.
                if (listeners.size() > 0) {
                    for (OnAccountsChangeListener listener : listeners) {
                        // stat is stored as its decimal string, so -2 becomes "-2", and the JSON
                        // is rebuilt for every listener.
                        listener.onAccountsChanged(AccountUtils.toJson(callBackMap).toString());
                        AccountLog.debug("AccountChangeAidlManager", "--------onAccountsChange callBack----------");
                    }
                }
            }
        });
    }
}
