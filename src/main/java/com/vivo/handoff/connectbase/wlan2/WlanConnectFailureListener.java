/*
 * Handles a failed WLAN connect request by logging the target device id and exception message and
 * clearing the connecting flag.
 */
package com.vivo.handoff.connectbase.wlan2;

import com.vivo.connect.tasks.OnFailureListener;
import com.vivo.handoff.connectbase.connect.device.wlan.WlanConnectImpl;

public final class WlanConnectFailureListener implements OnFailureListener {
    public final WlanConnectImpl wlanConnect;

    public WlanConnectFailureListener(WlanConnectImpl wlanConnect) {
        this.wlanConnect = wlanConnect;
    }

    @Override
    public final void onFailure(Exception exception) {
        WlanConnectImpl.logInfo("doConnect ConnectClient.connect dd:%s failed. e:%s--->", new Object[]{wlanConnect.targetDeviceId, exception.getMessage()});
        // Only the flag is cleared. No failure is reported onward from here.
        this.wlanConnect.connecting.set(false);
    }
}
