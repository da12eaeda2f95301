/*
 * Logs a successful WiFi P2P connect request with the local device name, target device id and
 * service id, and ignores the success value.
 */
package com.vivo.handoff.connectbase.wifip2p;

import com.vivo.connect.tasks.OnSuccessListener;
import com.vivo.core.logger.EasyLog;
import com.vivo.handoff.connectbase.connect.device.entity.ConnectBaseDevice;
import com.vivo.handoff.connectbase.connect.device.wifip2p.WiFip2pConnectImpl;

public final class WiFip2pConnectSuccessListener implements OnSuccessListener {
    public final WiFip2pConnectImpl wrapper;
    public final ConnectBaseDevice localDevice;

    public WiFip2pConnectSuccessListener(WiFip2pConnectImpl wrapper, ConnectBaseDevice localDevice) {
        this.wrapper = wrapper;
        this.localDevice = localDevice;
    }

    @Override
    public final void onSuccess(Object object) {
        // This only logs. The connecting flag is left alone and nothing is notified, unlike the
        // failure path, which clears the flag and reports failure.
        EasyLog.info("WiFip2p_Connect", String.format("WiFip2pConnectImpl mConnectClient.connect deviceName:%s dd:%s serviceId:%s success", localDevice.getDeviceName(), this.wrapper.targetDeviceId, this.wrapper.serviceId));
    }
}
