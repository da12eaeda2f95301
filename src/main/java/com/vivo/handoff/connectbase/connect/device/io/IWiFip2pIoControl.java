/*
 * Contract for I/O over a Wi-Fi peer-to-peer link, where each transfer is addressed by device id
 * and service id. Besides plain bytes, it can send a file or an input stream starting from an
 * offset. Its callbacks carry device, service and payload ids, so one callback object can serve
 * many transfers.
 */
package com.vivo.handoff.connectbase.connect.device.io;

import com.vivo.handoff.connectbase.connect.device.wrapper.PayloadWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public interface IWiFip2pIoControl {

    public interface ReadCallBack {
        void onReadBytes(byte[] bytes, String deviceId, String serviceId, String extraJson, long payLoadId);

        void onReadCancel(String deviceId, String serviceId, long payLoadId);

        void onReadFailure(String deviceId, String serviceId, long payLoadId);

        /**
         * Delivers a received stream with the device id, payload id and offset it came from, plus
         * the service, the extra JSON and a second device id and payload id.
         */
        void onReadFileInputStream(InputStream fromInputStream, String payloadFromDeviceId, long payloadFromId, long payloadFromOffset, String serviceId, String extraJson, String deviceId, long payloadId);
    }

    public interface WriteCallBack {
        void onWriteCancel(String deviceId, String serviceId, long payLoadId);

        void onWriteComplete(String deviceId, String serviceId, long payLoadId);

        void onWriteFailed(String deviceId, String serviceId, long payLoadId);

        /**
         * totalBytes and transferredBytes let the callback compute progress; for example, 512 of
         * 2048 bytes is 25%.
         */
        void onWriting(String deviceId, String serviceId, long payLoadId, long totalBytes, long transferredBytes);
    }

    void addReadCallBack(ReadCallBack readCallBack);

    PayloadWrapper writeBytes(byte[] bytes, String deviceId, String serviceId, WriteCallBack writeCallBack);

    PayloadWrapper writeFile(File file, long offset, String deviceId, String serviceId, WriteCallBack writeCallBack) throws FileNotFoundException;

    PayloadWrapper writeInputStream(InputStream inputStream, String fileName, long offset, String deviceId, String serviceId, WriteCallBack writeCallBack);
}
