/*
 * Process-wide singleton that fans connectivity-change broadcasts out to observers. init stores
 * the application context, and the first addObserver registers the inner BroadcastReceiver with
 * it; each broadcast maps the current connection through NetworkUtils.getNetworkType and calls
 * onNetworkLost for 0 or onNetworkChanged otherwise. init must run before addObserver: otherwise
 * registration throws on the null context, the error is swallowed, and registration is retried on
 * the next addObserver.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkChangeReceiver {
    private static final NetworkChangeReceiver instance = new NetworkChangeReceiver();
    private Context appContext;
    /**
     * Copy-on-write so the broadcast loop iterates a snapshot and does not fail when observers are
     * added concurrently.
     */
    private List<NetworkChangeObserver> observers = new CopyOnWriteArrayList();
    private NetworkChangeReceiverInner receiver = new NetworkChangeReceiverInner();
    private boolean registered;

    private class NetworkChangeReceiverInner extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                NetworkChangeReceiver.this.notifyObservers(NetworkUtils.getNetworkType(context));
            }
        }
    }

    private NetworkChangeReceiver() {
    }

    public static NetworkChangeReceiver getInstance() {
        return instance;
    }

    /**
     * registered is set only after a successful registration, so a failed attempt is repeated on
     * the next addObserver.
     */
    private void registerReceiver() {
        if (this.registered) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            this.appContext.registerReceiver(this.receiver, intentFilter);
            this.registered = true;
        } catch (Exception unused) {
        }
    }

    public void init(Context context) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        }
    }

    public void addObserver(NetworkChangeObserver observer) {
        if (observer == null) {
            return;
        }
        registerReceiver();
        // Duplicates are skipped by equals, so adding the same observer twice gives one callback
        // per broadcast.
        if (!this.observers.contains(observer)) {
            this.observers.add(observer);
        }
    }

    private void notifyObservers(int networkType) {
        // The catch sits outside the loop, so an observer that throws stops delivery to the
        // remaining observers for that broadcast.
        try {
            for (NetworkChangeObserver networkChangeObserver : this.observers) {
                if (networkChangeObserver != null) {
                    if (networkType == 0) {
                        networkChangeObserver.onNetworkLost();
                    } else {
                        networkChangeObserver.onNetworkChanged(networkType);
                    }
                }
            }
        } catch (Exception unused) {
        }
    }
}
