/*
 * Gives IDataIoControl implementations no-op handlers for incoming messages and bytes. The connect
 * and disconnect callbacks stay abstract, so each subclass decides what device state to keep.
 */
package com.vivo.handoff.appsdk.datacontrol;

import com.vivo.handoff.appsdk.device.io.IDataIoControl;
import com.vivo.handoff.service.aidl.HandoffDevice;
import com.vivo.handoff.service.aidl.HandoffMsg;

public abstract class BaseDataIoControl implements IDataIoControl {

    /**
     * 收到消息时回调，默认不处理
     */
    public void onReadMessage(String appId, String deviceId, int msgType, String msg, HandoffMsg handoffMsg, byte[] bs) {
    }

    public void onBytesReceived(byte[] bs, String appId, String dd, long priority) {

    }

    public abstract void onDeviceDisconnected();

    public abstract void onDeviceConnected(HandoffDevice device);
}
