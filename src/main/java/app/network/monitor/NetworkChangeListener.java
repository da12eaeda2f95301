/*
 * Listeners receive the new network type after connectivity changes. A single
 * NetworkChangeReceiver holds the listener set. It registers for connectivity broadcasts when the
 * first listener is added and unregisters when the last one is removed. On each broadcast it
 * refreshes the type through NetworkUtils. Only when the type differs from the last value seen
 * does it notify every listener, on a VCodeThreadPool thread. The listeners lock guards both
 * registration and dispatch.
 */
package app.network.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.core.VCodeThreadPool;

import java.util.HashSet;

public interface NetworkChangeListener {
    /**
     * 网络变化后调用该方法
     * @param extras contains "network_type": the network type after the change
     */
    void onNetworkChanged(Bundle extras);

    /**
     * Listen for changes to the network, regardless of whether the device is connected to a network or not.
     * This is global/singleton.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        private static final String TAG = RuleUtil.genTag(NetworkChangeReceiver.class);
        private static final NetworkChangeReceiver INSTANCE = new NetworkChangeReceiver();

        /**
         * Whether the receiver is registered with the context; it changes only while the listeners
         * lock is held.
         */
        private boolean registered;
        private final HashSet<NetworkChangeListener> listeners = new HashSet<>();

        /**
         * The last network type seen. It is read at construction, so a first broadcast with an
         * unchanged type notifies no one.
         */
        private int networkType;

        private NetworkChangeReceiver() {
            NetworkUtils.updateNetWorkType(TrackerConfigImpl.getInstance().getContext());
            this.networkType = NetworkUtils.getNetWorkType();
        }

        static NetworkChangeReceiver getInstance() {
            return INSTANCE;
        }

        private void register() {
            registered = true;
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.setPriority(1000);
            // The comparison is strict, so the exported flag is passed only above API 33; API 33
            // itself uses the two-argument call.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) { // android 13
                TrackerConfigImpl.getInstance().getContext().registerReceiver(this, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                TrackerConfigImpl.getInstance().getContext().registerReceiver(this, intentFilter);
            }
        }

        private void unregister() {
            TrackerConfigImpl.getInstance().getContext().unregisterReceiver(this);
            registered = false;
        }

        /**
         * Returns false for a listener that is already present; only a successful add while
         * unregistered registers the receiver.
         */
        boolean addListener(NetworkChangeListener listener) {
            boolean success;
            synchronized (listeners) {
                success = listeners.add(listener);
                if (success && !registered) {
                    register();
                }
            }
            return success;
        }

        boolean removeListener(NetworkChangeListener listener) {
            boolean success;
            synchronized (listeners) {
                success = listeners.remove(listener);
                if (success) {
                    // Unregisters once the set is empty. Removing an absent listener returns false
                    // and changes nothing.
                    if (listeners.isEmpty()) {
                        unregister();
                    }
                }
            }
            return success;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkUtils.updateNetWorkType(TrackerConfigImpl.getInstance().getContext()); // 获取最新的网络状态
            int networkType = NetworkUtils.getNetWorkType();

            // Repeated broadcasts with an unchanged type stop here.
            if (networkType == this.networkType) {
                return;
            }
            this.networkType = networkType;
            LogUtil.i(TAG, "on connectivity changed " + networkType);
            // Dispatch runs on a pool thread, not the broadcast thread. It captures the local
            // networkType, so each task reports the type it saw.
            VCodeThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    // All listeners of this change share one Bundle.
                    Bundle extras = new Bundle(1);
                    extras.putInt("network_type", networkType);
                    // The lock is held during the callbacks, so add or remove calls from other
                    // threads wait until dispatch ends.
                    synchronized (listeners) {
                        for (NetworkChangeListener listener : listeners) {
                            listener.onNetworkChanged(extras);
                        }
                    }
                }
            });
        }
    }
}
