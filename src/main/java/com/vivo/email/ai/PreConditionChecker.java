package com.vivo.email.ai;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.vivo.aiwriter.WriteListener;
import com.vivo.email.ai.bbkaccount.BBKAccountManagerProxy;

import java.lang.ref.WeakReference;

/**
 * What the AI writing needs before a request: a network and the phone's account signed in. A
 * failed check is told to the attached listener with the code AIErrorCodeHandler shows it for.
 */
public class PreConditionChecker {
    /** No network: "unable to connect". */
    public static final int CODE_NO_NETWORK = 54102;
    /** Not signed in: the sign-in dialog. */
    public static final int CODE_NOT_LOGGED_IN = 54103;

    private static final PreConditionChecker INSTANCE = new PreConditionChecker();

    private WeakReference<Context> contextRef;
    private WeakReference<WriteListener> listenerRef;

    public static PreConditionChecker getInstance() {
        return INSTANCE;
    }

    public synchronized void attachContext(Context context, WriteListener listener) {
        contextRef = new WeakReference<>(context);
        listenerRef = new WeakReference<>(listener);
    }

    public synchronized void detach() {
        contextRef = null;
        listenerRef = null;
    }

    public synchronized boolean checkPreConditions() {
        Context context = contextRef == null ? null : contextRef.get();
        if (context == null) {
            return false;
        }
        int code = 0;
        if (!isNetworkConnected(context)) {
            code = CODE_NO_NETWORK;
        } else if (!BBKAccountManagerProxy.isLoggedIn()) {
            code = CODE_NOT_LOGGED_IN;
        }
        if (code != 0) {
            WriteListener listener = listenerRef == null ? null : listenerRef.get();
            if (listener != null) {
                listener.onError(code, "");
            }
            return false;
        }
        return true;
    }

    /** The account's sign-in expired: the system asks for its password again. */
    public void verifyAccountPassword(Activity activity) {
        Account[] accounts = AccountManager.get(activity).getAccountsByType("BBKOnLineService");
        if (accounts.length > 0) {
            AccountManager.get(activity).confirmCredentials(accounts[0], null, activity, null, null);
        }
    }

    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
