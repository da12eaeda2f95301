/*
 * Holds details of a device found through an NFC touch, including device and service ids, the
 * user's avatar and nickname, a package name and scene flags. The class can be passed across
 * binder as a Parcelable and converted to and from JSON via Gson. Builder is the usual way to fill
 * an instance, because the no-arg constructor is private. The parcel form holds ten of the
 * thirteen fields, written and read in one fixed order. The JSON form uses the snake-case keys
 * given on each field.
 */
package com.vivo.connbase.nfc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NfcTouchedInfo implements Parcelable {

    /**
     * Rebuilds an instance through the Parcel constructor, so it reads fields in the same order
     * that writeToParcel writes them.
     */
    public static final Creator<NfcTouchedInfo> CREATOR = new Creator<NfcTouchedInfo>() {
        @Override
        public NfcTouchedInfo createFromParcel(Parcel in) {
            return new NfcTouchedInfo(in);
        }

        @Override
        public NfcTouchedInfo[] newArray(int size) {
            return new NfcTouchedInfo[size];
        }
    };


    /**
     * Each SerializedName fixes the JSON key Gson uses, so renaming a Java field does not change
     * the JSON format.
     */
    @SerializedName("device_id")
    private String deviceId;

    @SerializedName("device_name")
    private String deviceName;

    @SerializedName("service_id")
    private String serviceId;

    @SerializedName("self_avatar_url")
    private String selfAvatarUrl;

    @SerializedName("self_vivo_nick_name")
    private String selfVivoNickName;

    @SerializedName("package_name")
    private String packageName;

    @SerializedName("open_id")
    private String openId;

    @SerializedName("extra")
    private String extra;

    @SerializedName("device_type")
    private int deviceType;

    @SerializedName("is_transfer_scene")
    private boolean isTransferScene;

    @SerializedName("sequence_id")
    private long sequenceId;

    @SerializedName("is_local")
    private boolean isLocal;

    /**
     * No setter exists for this field; only build, through direct field access, can give it a
     * value.
     */
    @SerializedName("touch_version")
    private long touchVersion;


    /**
     * Private, so outside code builds instances through Builder; Gson can still use this no-arg
     * constructor when deserializing.
     */
    private NfcTouchedInfo() {

    }

    /**
     * Reads in exactly writeToParcel's order: six strings, one byte for the transfer flag, two
     * strings, then an int. Moving any step shifts every value after it. sequenceId, isLocal and
     * touchVersion are not read, so they stay 0, false and 0.
     */
    public NfcTouchedInfo(Parcel parcel) {
        deviceId = parcel.readString();
        deviceName = parcel.readString();
        serviceId = parcel.readString();
        selfAvatarUrl = parcel.readString();
        selfVivoNickName = parcel.readString();
        packageName = parcel.readString();
        // Any nonzero byte is true; writeToParcel writes only 1 or 0.
        isTransferScene = parcel.readByte() != 0;
        openId = parcel.readString();
        extra = parcel.readString();
        deviceType = parcel.readInt();
    }

    /**
     * A fluent builder: each with-method stores one value and returns this. Values never set stay
     * null, 0 or false in the built object.
     */
    public static final class Builder {
        private String deviceId;
        private String deviceName;
        private String serviceId;
        private String selfAvatarUrl;
        private String selfVivoNickName;
        private String packageName;
        private String openId;
        private String extra;
        private int deviceType;
        private boolean isTransferScene;
        private long sequenceId;
        private boolean isLocal;
        private long touchVersion;

        public Builder() {
        }

        public Builder withDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder withDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Builder withServiceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Builder withSelfAvatarUrl(String selfAvatarUrl) {
            this.selfAvatarUrl = selfAvatarUrl;
            return this;
        }

        public Builder withSelfVivoNickName(String selfVivoNickName) {
            this.selfVivoNickName = selfVivoNickName;
            return this;
        }

        public Builder withPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder withOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public Builder withExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder withDeviceType(int deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder withIsTransferScene(boolean isTransferScene) {
            this.isTransferScene = isTransferScene;
            return this;
        }

        public Builder withSequenceId(long sequenceId) {
            this.sequenceId = sequenceId;
            return this;
        }

        public Builder withIsLocal(boolean isLocal) {
            this.isLocal = isLocal;
            return this;
        }

        public Builder withTouchVersion(long touchVersion) {
            this.touchVersion = touchVersion;
            return this;
        }

        /**
         * Each call creates a new instance, so the builder can be reused. Values pass through the
         * setters, apart from touchVersion, which is assigned directly.
         */
        public NfcTouchedInfo build() {
            NfcTouchedInfo nfcTouchedInfo = new NfcTouchedInfo();
            nfcTouchedInfo.setDeviceId(deviceId);
            nfcTouchedInfo.setDeviceName(deviceName);
            nfcTouchedInfo.setServiceId(serviceId);
            nfcTouchedInfo.setSelfAvatarUrl(selfAvatarUrl);
            nfcTouchedInfo.setSelfVivoNickName(selfVivoNickName);
            nfcTouchedInfo.setPackageName(packageName);
            nfcTouchedInfo.setOpenId(openId);
            nfcTouchedInfo.setExtra(extra);
            nfcTouchedInfo.setTransferScene(isTransferScene);
            nfcTouchedInfo.setDeviceType(deviceType);
            nfcTouchedInfo.setSequenceId(sequenceId);
            nfcTouchedInfo.setIsLocal(isLocal);
            // Direct assignment works because the nested class can reach the outer class's private
            // field.
            nfcTouchedInfo.touchVersion = touchVersion;
            return nfcTouchedInfo;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // selfVivoNickName and openId are not part of the output, and deviceId and serviceId are
        // printed under the labels dd and sd.
        return "NfcTouchedInfo{" +
                "dd='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", sd='" + serviceId + '\'' +
                ", selfAvatar='" + selfAvatarUrl + '\'' +
                ", packageName='" + packageName + '\'' +
                ", extra='" + extra + '\'' +
                ", deviceType=" + deviceType +
                ", isTransferScene=" + isTransferScene +
                ", sequenceId=" + sequenceId +
                ", touchVersion=" + touchVersion +
                '}';
    }


    /**
     * The order here defines the parcel layout used by the Parcel constructor and readFromParcel;
     * all three must be changed together. The flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(serviceId);
        dest.writeString(selfAvatarUrl);
        dest.writeString(selfVivoNickName);
        dest.writeString(packageName);
        // The boolean goes out as a single byte, 1 or 0, because it is written with writeByte.
        dest.writeByte((byte) (isTransferScene ? 1 : 0));
        dest.writeString(openId);
        dest.writeString(extra);
        dest.writeInt(deviceType);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getSelfAvatarUrl() {
        return selfAvatarUrl;
    }

    public void setSelfAvatarUrl(String selfAvatarUrl) {
        this.selfAvatarUrl = selfAvatarUrl;
    }

    public String getSelfVivoNickName() {
        return selfVivoNickName;
    }

    public void setSelfVivoNickName(String selfVivoNickName) {
        this.selfVivoNickName = selfVivoNickName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isTransferScene() {
        return isTransferScene;
    }

    public void setTransferScene(boolean transferScene) {
        isTransferScene = transferScene;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public long getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(long sequenceId) {
        this.sequenceId = sequenceId;
    }

    public boolean isLocal() {
        return isLocal;
    }

    /**
     * Named setIsLocal, while the transfer flag's setter is named setTransferScene.
     */
    public void setIsLocal(boolean local) {
        this.isLocal = local;
    }

    public long getTouchVersion() {
        return touchVersion;
    }

    /**
     * Overwrites this instance's parcelled fields in place, in the same order as the Parcel
     * constructor, and leaves the other three fields unchanged.
     */
    public void readFromParcel(Parcel source) {
        deviceId = source.readString();
        deviceName = source.readString();
        serviceId = source.readString();
        selfAvatarUrl = source.readString();
        selfVivoNickName = source.readString();
        packageName = source.readString();
        isTransferScene = source.readByte() != 0;
        openId = source.readString();
        extra = source.readString();
        deviceType = source.readInt();
    }
}
