/*
 * Lets a received broadcast be accepted with a connection listener, or refused with a code and
 * reason.
 */
package com.vivo.handoff.connectbase.connect;

import com.vivo.handoff.connectbase.connect.device.ble.IBleConnect;

public interface IConnectBaseBroadcast {
    void accept(IBleConnect.BleConnectListener listener);

    void refuse(int code, String reason);
}
