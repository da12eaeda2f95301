/*
 * Success listener for the acceptConnection task in WiFip2pConnectImpl.onConnectionInitiated; it
 * only logs the device id given at construction and changes no connection state.
 */
package com.vivo.handoff.connectbase.connect.device.wifip2p;

import com.vivo.connect.tasks.OnSuccessListener;
import com.vivo.core.logger.EasyLog;

public final class AcceptSuccessListener implements OnSuccessListener<Void> {
    private static final String TAG = "WiFip2p_Connect";
    public final String targetDeviceId;

    public AcceptSuccessListener(String targetDeviceId) {
        this.targetDeviceId = targetDeviceId;
    }

    @Override
    public void onSuccess(Void unused) {
        EasyLog.info(TAG, String.format("WiFip2pConnectImpl onConnectionInitiated " +
                "ConnectClient.acceptConnection dd:%s success", targetDeviceId));
    }
}
