package com.vivo.connect.transfer;

import java.io.InputStream;

/** Data a connected device sends, and the progress of transfers. */
public interface PayloadCallback {
    void onPayloadReceived(String deviceId, Payload payload);

    void onFileReceived(String deviceId, Payload payload, InputStream inputStream);

    void onPayloadTransferUpdate(String deviceId, PayloadTransferUpdate update);
}
