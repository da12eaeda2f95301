/*
 * Contract for byte I/O over a device link. Read callbacks get the bytes with the sender, app id
 * and payload id; write callbacks get lifecycle events without ids, so each write needs its own
 * callback.
 */
package com.vivo.handoff.connectbase.connect.device.io;

import com.vivo.handoff.connectbase.connect.device.wrapper.PayloadWrapper;

public interface IBleIoControl {

    public interface BleReadCallBack {
        void onReadBytes(byte[] bytes, String deviceId, String appId, long payloadId);
    }

    public interface BleWriteCallBack {
        void onWriteCancel();

        void onWriteComplete();

        void onWriteFailed();

        void onWriting();
    }

    void addReadCallBack(BleReadCallBack readCallBack);

    PayloadWrapper writeBytes(byte[] bytes, String appId, BleWriteCallBack writeCallBack);

}
