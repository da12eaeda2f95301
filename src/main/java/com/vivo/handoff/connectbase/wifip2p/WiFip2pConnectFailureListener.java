/*
 * Handles a failed WiFi P2P connect request. It logs the local device name, target device id and
 * service id along with the exception. It then clears the shared connecting flag and reports the
 * failure for the target device.
 */
package com.vivo.handoff.connectbase.wifip2p;

import com.vivo.connect.tasks.OnFailureListener;
import com.vivo.core.logger.EasyLog;
import com.vivo.handoff.connectbase.connect.device.entity.ConnectBaseDevice;
import com.vivo.handoff.connectbase.connect.device.wifip2p.WiFip2pConnectImpl;

public final class WiFip2pConnectFailureListener implements OnFailureListener {
    public final WiFip2pConnectImpl wrapper;
    public final ConnectBaseDevice localDevice;

    public WiFip2pConnectFailureListener(WiFip2pConnectImpl wrapper, ConnectBaseDevice localDevice) {
        this.wrapper = wrapper;
        this.localDevice = localDevice;
    }

    @Override
    public final void onFailure(Exception exception) {
        EasyLog.error("WiFip2p_Connect", String.format("WiFip2pConnectImpl mConnectClient.connect deviceName:%s dd:%s serviceId:%s failed; e:", localDevice.getDeviceName(), this.wrapper.targetDeviceId, this.wrapper.serviceId), exception);
        // The flag is cleared before the notification, so code run by that notification already
        // sees no attempt in progress.
        this.wrapper.connecting.set(false);
        this.wrapper.notifyConnectFailed(this.wrapper.targetDeviceId);
    }
}
