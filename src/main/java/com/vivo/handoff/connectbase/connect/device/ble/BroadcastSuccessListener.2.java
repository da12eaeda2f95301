package com.vivo.handoff.connectbase.connect.device.ble;

import com.vivo.connect.tasks.OnSuccessListener;
import com.vivo.core.logger.EasyLog;

/**
 * Only logs that advertising started. Failure is handled separately by the caller.
 */
public final class BroadcastSuccessListener implements OnSuccessListener<Void> {
    @Override
    public void onSuccess(Void aVoid) {
        EasyLog.debug("Ble_Connect", "mIBLEConnect.startBroadcast success.");
    }
}
