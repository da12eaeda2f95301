/*
 * A Gson-serializable progress report for one payload: its id, the total and transferred byte
 * counts, a status code and optional extra text. The Builder fills a single instance through the
 * plain setters.
 */
package com.vivo.connect.transfer;

import com.google.gson.annotations.SerializedName;

public class PayloadTransferUpdate {

    @SerializedName("payload_id")
    public long payloadId;

    @SerializedName("total_bytes")
    public long totalBytes;

    @SerializedName("transferred_bytes")
    public long bytesTransferred;

    @SerializedName("extra_info")
    public String extraInfo;

    @SerializedName("status")
    public int status;

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public long getPayloadId() {
        return payloadId;
    }

    public int getStatus() {
        return status;
    }

    public PayloadTransferUpdate() {
    }

    /**
     * The parameter order is total, transferred, id and then status, which differs from the order
     * of the fields. Swapping the long arguments compiles silently.
     */
    public PayloadTransferUpdate(long totalBytes, long bytesTransferred,
                                 long payloadId, int status) {
        this.totalBytes = totalBytes;
        this.bytesTransferred = bytesTransferred;
        this.payloadId = payloadId;
        this.status = status;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setPayloadId(long payloadId) {
        this.payloadId = payloadId;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBytesTransferred(long bytesTransferred) {
        this.bytesTransferred = bytesTransferred;
    }

    public final void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public static final class Builder {
        private PayloadTransferUpdate transferUpdate;

        /**
         * Create an empty builder
         */
        public Builder() {
            transferUpdate = new PayloadTransferUpdate();
        }

        /**
         * Create an builder with value
         */
        public Builder(PayloadTransferUpdate payloadTransferUpdate) {
            transferUpdate = new PayloadTransferUpdate();
            setPayloadId(payloadTransferUpdate.getPayloadId());
            setTotalBytes(payloadTransferUpdate.getTotalBytes());
            setBytesTransferred(payloadTransferUpdate.getBytesTransferred());
            setStatus(payloadTransferUpdate.getStatus());
        }

        /**
         * Returns the same instance each time, so builder calls made after build still change an
         * update that was already returned.
         */
        public PayloadTransferUpdate build() {
            return transferUpdate;
        }

        public Builder setTotalBytes(long totalBytes) {
            transferUpdate.setTotalBytes(totalBytes);
            return this;
        }

        public Builder setBytesTransferred(long bytesTransferred) {
            transferUpdate.setBytesTransferred(bytesTransferred);
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            transferUpdate.setExtraInfo(extraInfo);
            return this;
        }

        public Builder setPayloadId(long payloadId) {
            transferUpdate.setPayloadId(payloadId);
            return this;
        }

        public Builder setStatus(int status) {
            transferUpdate.setStatus(status);
            return this;
        }
    }

}
