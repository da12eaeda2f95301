package com.vivo.handoff.appsdk.listener;

import com.vivo.handoff.connectbase.connect.device.wifip2p.IWiFip2pConnect;

/** The wifi p2p link for large data: connected, failed, gone. */
public interface WiFip2pConnectListener {
    void onWiFip2pConnected(IWiFip2pConnect wiFip2pConnect);

    void onWiFip2pConnectFailed(int errorCode);

    void onWiFip2pDisconnected();
}
