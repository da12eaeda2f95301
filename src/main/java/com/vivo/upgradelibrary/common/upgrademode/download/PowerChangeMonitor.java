/*
 * Relays battery-change and power-connected broadcasts to one listener as a bare onPowerChanged
 * call, through a receiver created by register and dropped by unregister.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.upgradelibrary.common.log.Logger;

/**
 * <p>@Title:PowerChangeMonitor</p>
 * <p>@Description:
 * 电量监听器
 * </p>
 */
public final class PowerChangeMonitor {

    private boolean registered = false;

    interface PowerChangeListener {
        void onPowerChanged();
    }

    private PowerChangeListener listener;

    private PowerReceiver receiver;

    public PowerChangeMonitor(PowerChangeListener powerChangeListener) {
        this.listener = powerChangeListener;
    }

    /**
     * The intent is only logged; listeners learn that something changed, not the battery level or
     * charger state.
     */
    final class PowerReceiver extends BroadcastReceiver {

        public final void onReceive(Context context, Intent intent) {
            if(listener != null) {
                Logger.i("PowerManager", "power change " + intent.getAction());
                listener.onPowerChanged();
            }
        }
    }

    final void unregister(Context context) {
        if(context == null) {
            return;
        }

        if(receiver != null) {
            context.unregisterReceiver(receiver);
            Logger.i("PowerManager", "unregister PowerManager");
            receiver = null;
            registered = false;
        }
    }

    final void register(Context context) {
        if(context == null) {
            return;
        }

        if(listener == null) {
            return;
        }

        // receiver doubles as the registration marker: non-null means registered, so repeat
        // register calls are no-ops and unregister acts only once.
        if(receiver != null) {
            return;
        }

        receiver = new PowerReceiver();
        IntentFilter pwFilter = new IntentFilter();
        // BATTERY_CHANGED is a sticky broadcast, so the system delivers its current value right
        // after registering and onPowerChanged fires at once.
        pwFilter.addAction("android.intent.action.BATTERY_CHANGED");
        pwFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        context.registerReceiver(receiver, pwFilter);
        registered = true;
    }
}
