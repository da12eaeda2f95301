/*
 * Declares the per-device controller contract used by the device manager. It gives the remote
 * device's id and details, then connect, disconnect, state checks and I/O access for each link
 * type (BLE, Wi-Fi P2P and WLAN), plus release of the whole controller.
 */
package com.vivo.handoff.connectbase.connect.device;

import com.vivo.handoff.connectbase.connect.device.ble.IBleConnect;
import com.vivo.handoff.connectbase.connect.device.entity.ConnectBaseDevice;
import com.vivo.handoff.connectbase.connect.device.io.IBleIoControl;
import com.vivo.handoff.connectbase.connect.device.io.IWiFip2pIoControl;
import com.vivo.handoff.connectbase.connect.device.io.IWlanIoControl;
import com.vivo.handoff.connectbase.connect.device.wifip2p.IWiFip2pConnect;
import com.vivo.handoff.connectbase.connect.device.wlan.IWlanConnect;

public interface IDeviceControl {

    String getConnectedDeviceId();

    ConnectBaseDevice getConnectedDevice();

    IBleConnect getBleConnect();

    IBleIoControl getBleIoControl();

    void connectBle(IBleConnect.BleConnectListener bleConnectListener);

    /**
     * Called by the manager when a BLE link goes down, after it has removed this controller from
     * its maps.
     */
    void releaseBleAndP2P();

    void disconnectBle();

    boolean isBleConnected();

    void connectWiFip2p(IWiFip2pConnect.ConnectWiFip2pCallBack connectCallBack);

    IWiFip2pConnect getWiFip2pConnect();

    void disconnectWiFiP2P();

    boolean isWiFip2pConnected();

    void connectWlan(IWlanConnect.WlanConnectCallBack wlanConnectCallBack);

    IWlanIoControl getWlanIoControl();

    IWlanConnect getWlanConnect();

    boolean isWlanConnected();

    void disConnectWlan();

    void releaseWlan();

    IWiFip2pIoControl getWiFiP2pIoControl();

    boolean isConnected();

    void release();

    void setConnectCallback(IWiFip2pConnect.ConnectWiFip2pCallBack connectCallBack);

    void tryConnectWiFip2p(IWiFip2pConnect.ConnectWiFip2pCallBack connectCallBack);
}
