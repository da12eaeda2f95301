/*
 * Watches connectivity and turns it into three listener calls: onMobileConnected, onWifiConnected
 * and onNetworkChanged. Below API level 21 it registers a broadcast receiver for
 * CONNECTIVITY_CHANGE; from 21 on it registers a ConnectivityManager network callback, and the
 * same API check in register and unregister keeps both on one mechanism. register does nothing
 * while either field is set or without a listener, and unregister clears the field it used, so the
 * pair can be repeated on one instance. In both paths a connected mobile network yields only
 * onMobileConnected, while other changes yield onNetworkChanged, preceded by onWifiConnected when
 * wifi is up.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.utils.CommonUtils2;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>@Title:NetworkChangeMonitor</p>
 * <p>@Description:
 * 网络状态监听器:注册监听和解除监听
 * </p>
 */
public final class NetworkChangeMonitor {

    /**
     * Implemented by RetryingDownloadTask; calls arrive on whatever thread delivers the broadcast
     * or network callback.
     */
    interface NetworkChangeListener {

        void onNetworkChanged();

        void onMobileConnected();

        void onWifiConnected();
    }

    /**
     * Fixed at construction; a null listener makes register a no-op.
     */
    private NetworkChangeListener listener;
    private LegacyNetReceiver legacyReceiver;
    private ModernNetCallback networkCallback;

    NetworkChangeMonitor(NetworkChangeListener networkChangeListener) {
        this.listener = networkChangeListener;
    }

    final void unregister(Context context) {
        if(context == null) {
            return;
        }
        if(CommonUtils2.isAndroidBelow21()) {
            if(legacyReceiver != null) {
                context.unregisterReceiver(legacyReceiver);
                legacyReceiver = null;
            }
        } else {
            if(networkCallback != null) {
                try {
                    ConnectivityManager connectivityManager =
                            (ConnectivityManager) context
                                    .getSystemService(Context.CONNECTIVITY_SERVICE);
                    if(connectivityManager != null) {
                        connectivityManager.unregisterNetworkCallback(networkCallback);
                        // Cleared only on success: if the ConnectivityManager is missing or the
                        // call throws, the field stays set and later register calls return early.
                        networkCallback = null;
                    }
                } catch(Exception e) {
                    Logger.e("NetWorkChangeUtils", "Exception:" + e, e);
                }
            }
        }
        Logger.i("NetWorkChangeUtils", "unregister NetWorkChangeUtils");
    }

    /**
     * Returns early when already registered through either path, and when there is no listener,
     * since every event would be dropped.
     */
    final void register(Context context) {
        if(context == null) {
            return;
        }
        if(legacyReceiver != null) {
            return;
        }
        if(networkCallback != null) {
            return;
        }
        if(listener == null) {
            return;
        }
        if(CommonUtils2.isAndroidBelow21()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            if(legacyReceiver == null) {
                legacyReceiver = new LegacyNetReceiver();
            }
            context.registerReceiver(legacyReceiver, filter);
            Logger.i("NetWorkChangeUtils", "register mNet21Below");
        } else {
            // Built from the builder's defaults with no transport added, so wifi and cellular
            // networks alike reach the callback.
            NetworkRequest request = (new NetworkRequest.Builder()).build();
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // With no ConnectivityManager nothing is registered and networkCallback stays
                // null, so a later register call tries again.
                if(connectivityManager != null) {
                    if(networkCallback == null) {
                        networkCallback = new ModernNetCallback();
                    }
                    connectivityManager.registerNetworkCallback(request, networkCallback);
                    Logger.i("NetWorkChangeUtils", "register mNet21Up");
                }
            } catch(Exception e) {
                Logger.e("NetWorkChangeUtils", "Exception:" + e, e);
            }
        }
    }

    /**
     * Reads the mobile and wifi states from ConnectivityManager on each connectivity broadcast
     * rather than from the intent.
     */
    private final class LegacyNetReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            Logger.i("NetWorkChangeUtils", "net workchange");
            String action = intent.getAction();
            if(!"android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                return;
            }
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // getNetworkInfo can return null on devices without that radio; such a radio is
                // treated as not connected.
                NetworkInfo mobileInfo =
                        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();
                NetworkInfo wifiInfo =
                        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();
                // Mobile wins: when both report CONNECTED, only onMobileConnected fires. On a
                // disconnect where neither is connected, only onNetworkChanged fires.
                if(NetworkInfo.State.CONNECTED == mobileState) {
                    Logger.i("NetWorkChangeUtils", "NetWorkChange21Below: mobile");
                    if(listener != null) {
                        listener.onMobileConnected();
                    }
                } else {
                    if(NetworkInfo.State.CONNECTED == wifiState) {
                        Logger.i("NetWorkChangeUtils", "NetWorkChange21Below: wifi");
                        if(listener != null) {
                            listener.onWifiConnected();
                        }
                    }
                    Logger.i("NetWorkChangeUtils", "NetWorkChange21Below: change");
                    if(listener != null) {
                        listener.onNetworkChanged();
                    }
                }
            } catch(Exception e) {
                // An exception, including one thrown by the listener, is logged and the rest of
                // this broadcast is skipped.
                Logger.e("NetWorkChangeUtils", "Exception:" + e, e);
            }
        }
    }

    /**
     * Reports each network once per validated period instead of on every capabilities update.
     */
    private final class ModernNetCallback extends ConnectivityManager.NetworkCallback {

        /**
         * Networks already reported while validated; an entry leaves when its network is lost or
         * loses validation, so the next validation is reported again.
         */
        private final Set<Network> notifiedNetworks = new HashSet<>();

        @Override
        public final void onAvailable(Network network) {
            super.onAvailable(network);
        }

        @Override
        public final void onLost(Network network) {
            super.onLost(network);
            notifiedNetworks.remove(network);
        }

        @Override
        public final void onCapabilitiesChanged(Network n, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(n, networkCapabilities);
            if(networkCapabilities
                    .hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                // Example: wifi network A becomes validated, giving onWifiConnected then
                // onNetworkChanged; a later update for A still carrying VALIDATED fails this add
                // and is dropped; if A loses VALIDATED it leaves the set, and validating again
                // reports it once more.
                if(!notifiedNetworks.add(n)) {
                    return;
                }
                // Cellular is checked first, so a network carrying both transports counts as
                // mobile and produces only onMobileConnected.
                if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    Logger.i("NetWorkChangeUtils", "NetWorkChange21Up: mobile");
                    if(listener != null) {
                        listener.onMobileConnected();
                    }
                } else {
                    if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        Logger.i("NetWorkChangeUtils", "NetWorkChange21Up: wifi");
                        if(listener != null) {
                            listener.onWifiConnected();
                        }
                    }
                    // Runs for every newly validated non-cellular network, wifi or otherwise.
                    Logger.i("NetWorkChangeUtils", "NetWorkChange21Up: change");
                    if(listener != null) {
                        listener.onNetworkChanged();
                    }
                }
            } else {
                notifiedNetworks.remove(n);
            }
        }
    }
}
