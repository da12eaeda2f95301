/*
 * Contract that BleManager implements and getInstance returns. It covers teardown, access to the
 * account manager, starting and cancelling the BLE broadcast, accepting or refusing a found
 * broadcast, registering broadcast listeners, and an asynchronous device id lookup.
 */
package com.vivo.handoff.connectbase.connect;

import com.vivo.connect.tasks.OnFailureListener;
import com.vivo.connect.tasks.OnSuccessListener;
import com.vivo.handoff.connectbase.connect.account.IHandOffAccountManager;
import com.vivo.handoff.connectbase.connect.device.ConnectBaseBroadcast;
import com.vivo.handoff.connectbase.connect.device.ble.IBleConnect;
import com.vivo.handoff.connectbase.connect.device.ble.entity.RequestHandOffParams;

public interface IBleManager {
    void release();

    IHandOffAccountManager getHandOffAccountManager();

    void startBleBroadcast(RequestHandOffParams params, IBleConnect.BleConnectListener listener);

    void cancelBleBroadcast();

    void acceptBleConnect(ConnectBaseBroadcast broadcast, IBleConnect.BleConnectListener listener);

    void refuseBleConnect(ConnectBaseBroadcast broadcast, int code, String reason);

    void registerBleBroadcastListener(BleManager.BleBroadcastListener listener);

    void unregisterBleBroadcastListener(BleManager.BleBroadcastListener listener);

    /**
     * The success listener may run immediately, if the id is known, or later, after the pending
     * request completes.
     */
    void getDeviceId(OnSuccessListener<String> successListener, OnFailureListener failureListener);
}
