/*
 * Handles a successful advertising task. With an owner, it ends the owner's pending start and
 * marks it broadcasting. Without an owner, it only logs, so no broadcast state changes.
 */
package com.vivo.handoff.connectbase.connect.device.ble;

import com.vivo.connect.tasks.OnSuccessListener;
import com.vivo.core.logger.EasyLog;

public final class BroadcastSuccessListener implements OnSuccessListener<Void> {
    public final BleBroadcastConnect owner;

    public BroadcastSuccessListener(BleBroadcastConnect owner) {
        this.owner = owner;
    }

    /** Without an owner it only logs that advertising started; failure is handled by the caller. */
    public BroadcastSuccessListener() {
        this(null);
    }

    @Override
    public void onSuccess(Void unused) {
        // An owner is null only via the no-argument constructor.
        if (this.owner == null) {
            EasyLog.debug("Ble_Connect", "mIBLEConnect.startBroadcast success.");
            return;
        }
        EasyLog.info("TestLaunch_BleBroadcastConnectImpl", "mIBLEConnect.startBroadcast success----->");
        // Pending is cleared before broadcasting is set, so another thread may briefly see both
        // flags false.
        BleBroadcastConnect.clearStartPending(this.owner);
        BleBroadcastConnect.setBroadcasting(this.owner, true);
    }
}
