/*
 * Contract for byte I/O over a WLAN link. Implementations are also the PayloadCallback that
 * receives transfer events, and they must be closed when done. Writes address a device id only,
 * with no service id, and callbacks report by device id and payload id.
 */
package com.vivo.handoff.connectbase.connect.device.io;

import com.vivo.connect.transfer.PayloadCallback;
import com.vivo.handoff.connectbase.connect.device.wrapper.PayloadWrapper;

import java.io.Closeable;

public interface IWlanIoControl extends Closeable, PayloadCallback {

    public interface ReadCallBack {
        void onReadBytes(byte[] data, String deviceId, String serviceId, long payloadId);
    }

    public interface WriteCallBack {
        void onWriteCancel(String deviceId, long payloadId);

        void onWriteComplete(String deviceId, long payloadId);

        void onWriteFailed(String deviceId, long payloadId);

        void onWriting(String deviceId, long payloadId, long totalBytes, long transferredBytes);
    }

    void addReadCallBack(ReadCallBack readCallBack);

    PayloadWrapper writeBytes(byte[] bytes, String deviceId,  WriteCallBack writeCallBack);
}
