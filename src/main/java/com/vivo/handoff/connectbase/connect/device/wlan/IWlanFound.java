/*
 * Contract for WLAN discovery: scanning through a ScanCallback, broadcasting with hand-off request
 * parameters and a connect callback, and keeping a list of found devices. Two kinds of listener
 * can be added or removed: one is told about each device found or lost, and the other receives the
 * whole list when it changes. release ends the discovery work.
 */
package com.vivo.handoff.connectbase.connect.device.wlan;

import com.vivo.connect.discovery.ScanCallback;
import com.vivo.handoff.connectbase.connect.device.ble.entity.RequestHandOffParams;
import com.vivo.handoff.connectbase.model.FoundWlanDevice;

import java.util.List;

public interface IWlanFound {

    /**
     * Per-device events, as opposed to the whole-list listener below, which receives the full list
     * of found devices each time.
     */
    interface OnFoundDeviceChangeListener {
        void onFoundDevice(FoundWlanDevice foundWlanDevice);

        void onLoseDevice(FoundWlanDevice foundWlanDevice);
    }

    public interface OnFoundDeviceListChangeListener {
        void onFoundDeviceChanged(List<FoundWlanDevice> list);
    }

    void addOnFoundDeviceChangeListener(OnFoundDeviceChangeListener onFoundDeviceChangeListener);

    void addOnFoundDeviceListChangeListener(OnFoundDeviceListChangeListener onFoundDeviceListChangeListener);

    void cancelBroadCast();

    void cancelScan();

    List<FoundWlanDevice> getFoundWlanDevices();

    boolean isScan();

    void release();

    void removeOnFoundDeviceChangeListener(OnFoundDeviceChangeListener onFoundDeviceChangeListener);

    void removeOnFoundDeviceListChangeListener(OnFoundDeviceListChangeListener onFoundDeviceListChangeListener);

    void startBroadCast(RequestHandOffParams requestHandOffParams, IWlanConnect.WlanConnectCallBack wlanConnectCallBack);

    void startScan(ScanCallback scanCallback);
}
