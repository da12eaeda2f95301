/*
 * Wraps a received payload, or a transfer-progress update, together with the routing metadata
 * carried in its extra-info string. Each constructor hands its argument to the matching
 * parseExtraPackage overload, which decodes that JSON into the nested ExtraPackage with the shared
 * Gson instance. Only the Payload constructor keeps the payload; the update constructor leaves
 * mPayload null.
 */
package com.vivo.handoff.connectbase.connect.device.ble.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vivo.connect.transfer.Payload;
import com.vivo.connect.transfer.PayloadTransferUpdate;
import com.vivo.handoff.util.GsonUtil;

public class ConnectBaseDataPackage {
    /**
     * Stays null when the source is null or its extra info is null or empty. It is set to an empty
     * ExtraPackage when the JSON decodes to null.
     */
    public ExtraPackage mExtraPackage;
    public Payload mPayload;

    public ConnectBaseDataPackage(Payload payload) {
        mPayload = payload;
        parseExtraPackage(payload);
    }

    public ConnectBaseDataPackage(PayloadTransferUpdate payloadTransferUpdate) {
        parseExtraPackage(payloadTransferUpdate);
    }

    @Override
    public String toString() {
        return "ConnectBasePackage{" +
                "mPayload=" + mPayload +
                ", mExtraPackage=" + mExtraPackage +
                '}';
    }

    public final void parseExtraPackage(Payload payload) {
        if (payload == null) {
            return;
        }
        // Gson exceptions for malformed JSON are not caught here and reach the constructor's
        // caller.
        String extraInfo = payload.getExtraInfo();
        if (!TextUtils.isEmpty(extraInfo)) {
            mExtraPackage = GsonUtil.gson.fromJson(extraInfo, ExtraPackage.class);
            if (mExtraPackage == null) {
                mExtraPackage = new ExtraPackage();
            }
        }
    }

    /**
     * Decodes the same way as the Payload overload, but reads the extra info of a transfer update
     * and never touches mPayload.
     */
    public final void parseExtraPackage(PayloadTransferUpdate payloadTransferUpdate) {
        if (payloadTransferUpdate == null) {
            return;
        }
        String extraInfo = payloadTransferUpdate.getExtraInfo();
        if (!TextUtils.isEmpty(extraInfo)) {
            mExtraPackage = GsonUtil.gson.fromJson(extraInfo, ExtraPackage.class);
            if (mExtraPackage == null) {
                mExtraPackage = new ExtraPackage();
            }
        }
    }

    public ExtraPackage getExtraPackage() {
        return mExtraPackage;
    }

    public Payload getPayload() {
        return mPayload;
    }

    public void setExtraPackage(ExtraPackage extraPackage) {
        mExtraPackage = extraPackage;
    }

    public void setPayload(Payload payload) {
        mPayload = payload;
    }

    public static class ExtraPackage {
        /**
         * The JSON keys are short: ai, cej and di map onto the three fields, so the sender's extra
         * info must use exactly these keys.
         */
        @SerializedName("ai")
        public String appId;
        @SerializedName("cej")
        public String customExtraJson;
        @SerializedName(value = "di")
        public String deviceId;

        public String getAppId() {
            return appId;
        }

        public String getCustomExtraJson() {
            return customExtraJson;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setAppId(String pAppId) {
            this.appId = pAppId;
        }

        public void setCustomExtraJson(String pCustomExtraJson) {
            this.customExtraJson = pCustomExtraJson;
        }

        public void setDeviceId(String pDeviceId) {
            this.deviceId = pDeviceId;
        }

        @Override
        public String toString() {
            return "ExtraPackage{" +
                    "appId='" + appId + '\'' +
                    ", customExtraJson='" + customExtraJson + '\'' +
                    '}';
        }
    }

}
