/*
 * Success handler for acceptConnection in BleConnectImpl.onConnectionInitiated; it only writes a
 * debug log and changes no state.
 */
package com.vivo.handoff.connectbase.connect.device.ble;

import com.vivo.connect.tasks.OnSuccessListener;
import com.vivo.core.logger.EasyLog;

public final class AcceptSuccessListener implements OnSuccessListener<Void> {
    @Override
    public void onSuccess(Void aVoid) {
        EasyLog.debug("Ble_Connect", "onConnectionInitiated acceptConnection success--->");
    }
}
