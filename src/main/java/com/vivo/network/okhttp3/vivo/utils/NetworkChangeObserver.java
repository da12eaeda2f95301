/*
 * NetworkChangeReceiver calls onNetworkLost for type 0 and onNetworkChanged with the type code
 * otherwise.
 */
package com.vivo.network.okhttp3.vivo.utils;

public interface NetworkChangeObserver {
    void onNetworkChanged(int i);

    void onNetworkLost();
}
