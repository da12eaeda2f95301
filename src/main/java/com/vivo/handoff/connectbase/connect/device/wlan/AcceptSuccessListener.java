/*
 * Success listener for accepting an incoming WLAN connection; it only writes a log line and
 * ignores the result object.
 */
package com.vivo.handoff.connectbase.connect.device.wlan;

import com.vivo.connect.tasks.OnSuccessListener;
import com.vivo.core.logger.EasyLog;

public final class AcceptSuccessListener implements OnSuccessListener {
    public AcceptSuccessListener() {
    }

    @Override
    public final void onSuccess(Object result) {
        EasyLog.info("Wlan_ConnectImpl", "onConnectionInitiated acceptConnection success--->");
    }
}
