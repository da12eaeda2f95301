/*
 * Success handler for the connect task started in BleConnectImpl.connect; it only logs the device
 * name and target id, since the connected flag is set later from the connection result, not here.
 */
package com.vivo.handoff.connectbase.connect.device.ble;

import com.vivo.connect.tasks.OnSuccessListener;
import com.vivo.core.logger.EasyLog;
import com.vivo.handoff.connectbase.connect.device.entity.ConnectBaseDevice;

public final class ConnectSuccessListener implements OnSuccessListener<Void> {
    public final ConnectBaseDevice device;
    public final BleConnectImpl bleConnect;

    public ConnectSuccessListener(BleConnectImpl bleConnect, ConnectBaseDevice device) {
        this.bleConnect = bleConnect;
        this.device = device;
    }

    @Override
    public void onSuccess(Void v) {
        EasyLog.debug("Ble_Connect", String.format("mConnectClient.connect deviceName:%s dd:%s success--->", device.getDeviceName(), bleConnect.getTargetDeviceId()));
    }
}
