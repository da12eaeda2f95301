package com.vivo.handoff.appsdk.device.io;

import com.vivo.handoff.appsdk.entity.SendResult;
import com.vivo.handoff.appsdk.listener.SmallDataReadCallback;
import com.vivo.handoff.service.aidl.HandoffMsg;

/** Sends data to the device an app is handed off with, and hands what it receives to the reader. */
public interface IDataIoControl {
    SendResult sendBytes(byte[] bytes);

    SendResult sendHandOffMessage(HandoffMsg msg);

    SendResult sendString(String msg);

    void setReadListener(SmallDataReadCallback callback);

    void release();
}
