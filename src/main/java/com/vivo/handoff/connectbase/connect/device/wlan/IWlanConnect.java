/*
 * Contract for one WLAN connection: it connects and disconnects, reports its state, gives access
 * to an IO control and releases its resources. Because it extends ConnectionCallback, the
 * implementation also receives the connection events itself. Outcomes go to a WlanConnectCallBack,
 * which gets a HandOffConnectInfo for each one.
 */
package com.vivo.handoff.connectbase.connect.device.wlan;

import com.vivo.connect.ConnectionCallback;
import com.vivo.handoff.connectbase.connect.device.ble.entity.HandOffConnectInfo;
import com.vivo.handoff.connectbase.connect.device.io.IWlanIoControl;
import com.vivo.handoff.connectbase.marker.Marker;

public interface IWlanConnect extends ConnectionCallback {
    void connect(WlanConnectCallBack callBack);

    void disConnect();

    IWlanIoControl getIoControl();

    boolean isConnected();

    boolean isConnecting();

    void release();

    void setConnectResultLister(Marker connectResultWrapper);

    void setWlanConnectCallBack(WlanConnectCallBack callBack);

    interface WlanConnectCallBack {
        void onConnected(HandOffConnectInfo handOffConnectInfo, boolean isIncomingConnection);

        void onConnectedFailed(HandOffConnectInfo handOffConnectInfo);

        void onDisconnected(HandOffConnectInfo handOffConnectInfo);
    }
}
