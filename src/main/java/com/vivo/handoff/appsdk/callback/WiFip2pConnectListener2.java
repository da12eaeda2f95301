/*
 * Declares callbacks for a Wi-Fi P2P disconnect, a P2P failure with its error code, and a WLAN
 * connection that hands over its connection object.
 */
package com.vivo.handoff.appsdk.callback;

import com.vivo.handoff.connectbase.connect.device.wlan.IWlanConnect;

public interface WiFip2pConnectListener2 {

    /**
     * 当WIFI p2p连接被断开
     */
    void onWiFip2pDisconnected();

    /**
     * wlan 连接成功
     */
    void onWlanConnected(IWlanConnect connect);

    /**
     * 当WIFI p2p连接失败
     */
    void onWiFip2pConnectFailed(int errorCode);
}
