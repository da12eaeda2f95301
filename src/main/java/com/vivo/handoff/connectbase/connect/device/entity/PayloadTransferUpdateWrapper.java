/*
 * Wraps a transfer-progress update with a direction tag, so one object can be passed on as a
 * PayloadTransferUpdate and still tell reads from writes.
 */
package com.vivo.handoff.connectbase.connect.device.entity;

import com.vivo.connect.transfer.PayloadTransferUpdate;

public class PayloadTransferUpdateWrapper extends PayloadTransferUpdate {

    public static final int TRANSFER_READ = 0xA2;
    public static final int TRANSFER_UNKNOW = 0xA3;
    public static final int TRANSFER_WRITE = 0xA1;

    public final PayloadTransferUpdate mPayloadTransferUpdate;
    /**
     * The constructor stores any int; the three constants above are the named values.
     */
    public final int mTransferType;

    public PayloadTransferUpdateWrapper(PayloadTransferUpdate payloadTransferUpdate, int transferType) {
        mTransferType = transferType;
        mPayloadTransferUpdate = payloadTransferUpdate;
    }

    /**
     * The four overridden getters forward to the wrapped update, so a null wrapped update makes
     * them throw NullPointerException.
     */
    @Override
    public long getBytesTransferred() {
        return mPayloadTransferUpdate.getBytesTransferred();
    }

    @Override
    public long getPayloadId() {
        return mPayloadTransferUpdate.getPayloadId();
    }

    @Override
    public int getStatus() {
        return mPayloadTransferUpdate.getStatus();
    }

    @Override
    public long getTotalBytes() {
        return mPayloadTransferUpdate.getTotalBytes();
    }

    public int getTransferType() {
        return mTransferType;
    }

    @Override
    public String toString() {
        return "PayloadTransferUpdateWrapper{mTransferType=" + this.mTransferType + ", mPayloadTransferUpdate=" + this.mPayloadTransferUpdate + '}';
    }
}
