/*
 * Wraps a scanned peer's incoming BLE connection request so it can be accepted or refused through
 * the BleManager singleton, which receives this object together with the decision. The peer's
 * device control is resolved lazily on first request. An already connected BLE device control
 * registered for the scan's device id is reused if the device manager has one; otherwise a new
 * control is built from the scan info and context.
 */
package com.vivo.handoff.connectbase.connect.device;

import android.content.Context;

import com.vivo.connect.discovery.ScanInfo;
import com.vivo.handoff.appsdk.text.TextBuilder;
import com.vivo.handoff.connectbase.connect.BleManager;
import com.vivo.handoff.connectbase.connect.IConnectBaseBroadcast;
import com.vivo.handoff.connectbase.connect.device.ble.IBleConnect;

public class ConnectBaseBroadcast implements IConnectBaseBroadcast {

    public ConnectBaseDeviceControl deviceControl;
    public ScanInfo scanInfo;
    public Context context;

    public ConnectBaseBroadcast(ScanInfo scanInfo, Context context) {
        this.scanInfo = scanInfo;
        this.context = context;
    }

    @Override
    public void accept(IBleConnect.BleConnectListener bleConnectListener) {
        BleManager.getInstance().acceptBleConnect(this, bleConnectListener);
    }

    /**
     * Synchronized so that concurrent first calls resolve and store a single control. It returns
     * null while scanInfo is null. Once a control has been cached, or injected through
     * setConnectBaseDevice, it is returned without any lookup.
     */
    public synchronized ConnectBaseDeviceControl getConnectBaseDevice() {
        if (deviceControl == null && scanInfo != null) {
            String deviceId = scanInfo.getDeviceId();
            deviceControl = ConnectBaseDeviceManager.getInstance().getConnectedBleDevice(deviceId);
            if (deviceControl == null) {
                deviceControl = ConnectBaseDeviceManager.getInstance().providerScanDeviceControl(context, scanInfo);
            }
        }
        return deviceControl;
    }

    @Override
    public void refuse(int i, String str) {
        BleManager.getInstance().refuseBleConnect(this, i, str);
    }

    public void setConnectBaseDevice(ConnectBaseDeviceControl deviceControl) {
        this.deviceControl = deviceControl;
    }

    @Override
    public String toString() {
        return TextBuilder.newBuilder("ConnectBaseBroadcast{mConnectBaseDevice=").append(deviceControl)
            .append(", mScanInfo=").append(scanInfo).append(", mContext=").append(context).append('}').toString();
    }
}
