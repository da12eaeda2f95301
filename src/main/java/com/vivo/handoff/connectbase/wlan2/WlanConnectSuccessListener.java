/*
 * Logs a successful WLAN connect request for the target device id and ignores the success value.
 * The connecting flag is left unchanged.
 */
package com.vivo.handoff.connectbase.wlan2;

import com.vivo.connect.tasks.OnSuccessListener;
import com.vivo.handoff.connectbase.connect.device.wlan.WlanConnectImpl;

public final class WlanConnectSuccessListener implements OnSuccessListener {
    public final WlanConnectImpl wlanConnect;

    public WlanConnectSuccessListener(WlanConnectImpl wlanConnect) {
        this.wlanConnect = wlanConnect;
    }

    @Override
    public final void onSuccess(Object object) {
        WlanConnectImpl.logInfo("doConnect ConnectClient.connect dd:%s success.--->", new Object[]{wlanConnect.targetDeviceId});
    }
}
