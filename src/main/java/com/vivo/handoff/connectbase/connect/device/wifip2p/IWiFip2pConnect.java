/*
 * Contract for one Wi-Fi P2P connection to a single device: connect and disconnect it, query its
 * state, reach its I/O control, and receive connect, failure and disconnect results through
 * ConnectWiFip2pCallBack.
 */
package com.vivo.handoff.connectbase.connect.device.wifip2p;

import com.vivo.handoff.connectbase.marker.Marker;
import com.vivo.handoff.connectbase.connect.device.io.IWiFip2pIoControl;

public interface IWiFip2pConnect {
    void connect(ConnectWiFip2pCallBack connectWiFip2pCallBack);

    void disConnect();

    IWiFip2pIoControl getIoControl();

    boolean isConnected();

    boolean isConnecting();

    void release();

    void setConnectCallback(ConnectWiFip2pCallBack connectWiFip2pCallBack);

    void setConnectResultLister(Marker resultMarker);

    interface ConnectWiFip2pCallBack {
        void onConnected(String dd, String remoteIp);

        void onConnectedFailed(String dd, int resultStatus);

        void onDisconnected(String dd);
    }
}
