/*
 * Failure handler for the connect task started in BleConnectImpl.connect. It logs the error with
 * the captured device name and the target id. It clears the connecting flag so a later connect
 * call is not blocked, then reports error 10001 to the listener captured when the connect was
 * issued, using the device re-read from bleConnect.
 */
package com.vivo.handoff.connectbase.connect.device.ble;

import com.vivo.connect.tasks.OnFailureListener;
import com.vivo.core.logger.EasyLog;
import com.vivo.handoff.connectbase.connect.device.entity.ConnectBaseDevice;

public final class ConnectFailureListener implements OnFailureListener {
    public final IBleConnect.BleConnectListener callback;
    public final BleConnectImpl bleConnect;
    public final ConnectBaseDevice device;

    public ConnectFailureListener(BleConnectImpl bleConnect, ConnectBaseDevice device, IBleConnect.BleConnectListener callback) {
        this.bleConnect = bleConnect;
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        EasyLog.error("Ble_Connect", String.format("mConnectClient.connect deviceName:%s dd:%s failed; e:--->", device.getDeviceName(), bleConnect.getTargetDeviceId()), e);
        bleConnect.getConnectingFlag().set(false);
        bleConnect.notifyConnectResult(bleConnect.getConnectedDevice(), callback, 10001);
    }
}
