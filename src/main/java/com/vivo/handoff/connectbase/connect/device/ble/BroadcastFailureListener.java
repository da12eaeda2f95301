/*
 * Handles a failed advertising task started by BleBroadcastConnect.startBroadcast. It logs the
 * exception, clears the owner's pending and broadcasting flags, then reports error code 10004
 * under the owner's device id.
 */
package com.vivo.handoff.connectbase.connect.device.ble;

import com.vivo.connect.tasks.OnFailureListener;
import com.vivo.core.logger.EasyLog;

public final class BroadcastFailureListener implements OnFailureListener {
    public final BleBroadcastConnect owner;

    public BroadcastFailureListener(BleBroadcastConnect owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception e) {
        EasyLog.error("TestLaunch_BleBroadcastConnectImpl", "mIBLEConnect.startBroadcast failed; e:", e);
        BleBroadcastConnect.clearStartPending(this.owner);
        BleBroadcastConnect.setBroadcasting(this.owner, false);
        BleBroadcastConnect.notifyStartFailed(this.owner, BleBroadcastConnect.getDeviceId(this.owner));
    }
}
