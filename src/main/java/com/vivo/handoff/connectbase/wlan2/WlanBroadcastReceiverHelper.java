/*
 * Turns Wi-Fi state and connectivity broadcasts into calls on the added WlanStatusListener
 * objects. Registration with the system happens at most once across all instances, guarded by the
 * static registered flag, and only the instance that set that flag receives broadcasts. release
 * clears the listeners, unregisters and resets the flag, so a later instance can register again.
 * Wi-Fi state changes skip the first delivery, while connectivity changes are always passed on as
 * whether an active, available network exists.
 */
package com.vivo.handoff.connectbase.wlan2;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.vivo.easy.logger.L;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 作为BroadcastReceiver接收WIFI_STATE_CHANGED_ACTION和CONNECTIVITY_ACTION广播, 并通知已添加的监听器
 */
public final class WlanBroadcastReceiverHelper extends BroadcastReceiver {
    /**
     * Holds the application context, so keeping it does not hold on to an activity. release sets
     * it to null.
     */
    public Context context;

    /**
     * release passes this static slot to unregisterReceiver and then sets it to null.
     */
    public static volatile WlanBroadcastReceiverHelper instance;

    /**
     * 注册广播后，第一次收到广播而执行该广播时，不回调告知状态
     */
    public final AtomicBoolean firstStatusReceived = new AtomicBoolean(true);

    /**
     * 保证注册广播只执行一次
     */
    public static final AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * 监听器集合
     */
    public final Vector<WlanStatusListener> listeners = new Vector<>();

    public WlanBroadcastReceiverHelper(Context context) {
        this.context = context.getApplicationContext();

        // Only the first caller flips the flag and registers. Later constructions skip
        // registration and just log, so the system never calls their onReceive.
        if (registered.compareAndSet(false, true)) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registers on the application context kept in the field, the same one release
            // unregisters with.
            this.context.registerReceiver(this, intentFilter);

            L.log("WlanBroadcastReceiverHelper", "registerBroadCast------>");
            return;
        }
        L.log("WlanBroadcastReceiverHelper", "registerBroadCast context:%s isRegisted:%s", context, registered.get());
    }

    @SuppressLint({"SecDev_Quality_DR_25"})
    public final void release() {
        listeners.clear();
        L.log("WlanBroadcastReceiverHelper", "release unregisterBroadCast context:%s isRegister:%s", new Object[]{context, registered.get()});
        // compareAndSet limits unregistering to once even if release runs repeatedly. After the
        // first release, context is null, which also skips this block.
        if (context != null && registered.compareAndSet(true, false)) {
            context.unregisterReceiver(instance);
        }
        instance = null;
        context = null;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // A missing extra is read as WIFI_STATE_DISABLED.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
            L.log("WlanBroadcastReceiverHelper", "onReceive WIFI_STATE_CHANGED_ACTION wifiState:%s firstWiFiStatusReceiver：%s", new Object[]{wifiState, firstStatusReceived.get()});
            // The first Wi-Fi state broadcast an instance receives is consumed here without
            // notifying anyone. Wi-Fi state change is a sticky broadcast, so one is normally
            // delivered right at registration.
            if (firstStatusReceived.get()) {
                firstStatusReceived.set(false);
            } else if (listeners != null) {
                // A copy is iterated, so adding or removing a listener from another thread during
                // dispatch does not disturb it.
                for (WlanStatusListener observer : new ArrayList<>(listeners)) {
                    // Each listener's exception is caught and printed, so one failing listener
                    // does not stop the rest from being notified.
                    try {
                        observer.onWlanStatusChanged(wifiState);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Nothing from the intent is used here. The current state is read from
            // ConnectivityManager, and having no active network counts as inactive.
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            boolean isNetworkActive = networkInfo != null && networkInfo.isAvailable();
            L.log("WlanBroadcastReceiverHelper", "onReceive CONNECTIVITY_ACTION networkInfo:%s isNetworkActive：%s", new Object[]{networkInfo, Boolean.valueOf(isNetworkActive)});
            if (listeners != null) {
                // Unlike the Wi-Fi state branch, there is no first-delivery skip, so even the
                // first connectivity broadcast reaches listeners.
                for (WlanStatusListener observer : new ArrayList<>(listeners)) {
                    try {
                        observer.onWlanNetWorkStatusChanged(isNetworkActive);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 监听器，注册广播时，接收系统返回的广播信息
     */
    public interface WlanStatusListener {
        /**
         * 回调wifi状态变化
         */
        void onWlanStatusChanged(int wlanStatus);

        /**
         * 回调当前网络是否可用
         */
        void onWlanNetWorkStatusChanged(boolean isActive);
    }
}
