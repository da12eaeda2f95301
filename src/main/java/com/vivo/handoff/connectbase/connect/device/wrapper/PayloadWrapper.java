/*
 * Holds one outgoing payload together with the client, device id and service identifier it was
 * sent with, so the transfer can later be identified by payload id or cancelled. cancelSend asks
 * the client to cancel the transmission and only logs the asynchronous outcome. It returns before
 * the cancel completes.
 */
package com.vivo.handoff.connectbase.connect.device.wrapper;

import com.vivo.connect.ConnectClient;
import com.vivo.connect.tasks.OnFailureListener;
import com.vivo.connect.tasks.OnSuccessListener;
import com.vivo.connect.transfer.Payload;
import com.vivo.easy.logger.L;
import com.vivo.handoff.appsdk.text.TextBuilder;

public class PayloadWrapper {
    public final String deviceId;
    public final String identifier;
    public final ConnectClient mConnectClient;
    public final Payload mPayload;

    public PayloadWrapper(Payload payload, ConnectClient connectClient, String deviceId, String identifier) {
        this.mPayload = payload;
        this.mConnectClient = connectClient;
        this.identifier = identifier;
        this.deviceId = deviceId;
    }

    public void cancelSend() {
        // This log reads the payload id before the client null check, so mPayload must be non-null
        // even when there is no client.
        L.log("PayloadWrapper_IoControl", String.format("cancelSend-> ConnectClient.cancelTransmit connectClient:%s dd:%s serviceId:%s payloadId:%s",
                new Object[]{this.mConnectClient, this.deviceId, this.identifier, Long.valueOf(this.mPayload.getId())}));
        // With no client, nothing is cancelled and nothing is logged beyond the line above.
        if (this.mConnectClient != null) {
            // The cancellation is keyed by the device id, the identifier passed as the service id,
            // and the payload id.
            this.mConnectClient.cancelTransmit(deviceId, identifier, mPayload.getId()).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    L.log("PayloadWrapper_IoControl", String.format("cancelSend-> ConnectClient.cancelTransmit connectClient:%s dd:%s serviceId:%s payloadId:%s success",
                            new Object[]{PayloadWrapper.this.mConnectClient, PayloadWrapper.this.deviceId, PayloadWrapper.this.identifier, PayloadWrapper.this.mPayload.getId()}));
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    L.log("PayloadWrapper_IoControl", String.format("cancelSend-> ConnectClient.cancelTransmit connectClient:%s dd:%s serviceId:%s payloadId:%s failed e:%s",
                            new Object[]{PayloadWrapper.this.mConnectClient, PayloadWrapper.this.deviceId, PayloadWrapper.this.identifier, PayloadWrapper.this.mPayload.getId(), e.getMessage()}));
                }
            });
        }
    }

    public long getPayloadId() {
        return this.mPayload.getId();
    }

    @Override
    public String toString() {
        // Only the payload id is shown, for example PayloadWrapper{mPayload.getId=42}.
        return TextBuilder.newBuilder("PayloadWrapper{mPayload.getId=").append(this.mPayload.getId()).append('}').toString();
    }
}
