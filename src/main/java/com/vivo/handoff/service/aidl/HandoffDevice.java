/*
 * Describes a remote handoff device (ids, name, addresses, auth state and account display details)
 * as a Parcelable and Gson-serializable value. equals and hashCode use only deviceId, so two
 * instances with the same id count as equal in sets and maps even if every other field differs.
 * The Parcel constructor and readFromParcel both read in the order writeToParcel writes: three
 * ints, then deviceId through ParcelUtil, then seven strings through plain Parcel calls.
 */
package com.vivo.handoff.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.vivo.handoff.appsdk.append.AppendUtil;
import com.vivo.handoff.appsdk.text.TextBuilder;
import com.vivo.handoff.util.ObjectUtils;
import com.vivo.handoff.util.ParcelUtil;

import java.util.Objects;

/**
 * 流转Device的信息
 * Handoff device info
 */

public class HandoffDevice implements Parcelable {

    @SerializedName("srvV")
    public int serviceVer;
    @SerializedName("devId")
    public String deviceId;
    @SerializedName("devT")
    public int deviceType;
    @SerializedName("devNm")
    public String deviceName;
    @SerializedName("macAdd")
    public String macAddress;
    @SerializedName("ipAdd")
    public String remoteIp;
    @SerializedName("authT")
    public int authType;
    @SerializedName("selfAva")
    public String selfAvatarUrl;
    @SerializedName("remoteAva")
    public String remoteAvatarUrl;
    @SerializedName("selfNikNm")
    public String selfVivoNickName;
    @SerializedName("openId")
    public String selfOpenId;


    /**
     * Mirrors readFromParcel line for line; both must change whenever writeToParcel changes.
     */
    public HandoffDevice(Parcel in) { // NOPMD
        serviceVer = in.readInt();
        deviceType = in.readInt();
        authType = in.readInt();
        // Only deviceId uses ParcelUtil. The remaining strings use Parcel.readString, so the write
        // side must keep the matching plain writeString calls.
        deviceId = ParcelUtil.readString(in);
        deviceName = in.readString();
        macAddress = in.readString();
        selfAvatarUrl = in.readString();
        remoteAvatarUrl = in.readString();
        selfVivoNickName = in.readString();
        remoteIp = in.readString();
        selfOpenId = in.readString();
    }

    /**
     * Sets the four key fields; every string field except deviceId stays null.
     */
    public HandoffDevice(int serviceVer, String deviceId, int deviceType, int authType) { // NOPMD
        super();
        this.serviceVer = serviceVer;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.authType = authType;
    }

    public HandoffDevice() { // NOPMD
        super();
    }

    //////////////////////////////////
    // internal implementation
    //////////////////////////////////

    public static final Parcelable.Creator<HandoffDevice> CREATOR =
            new Parcelable.Creator<HandoffDevice>() {
                public HandoffDevice createFromParcel(Parcel in) {
                    return new HandoffDevice(in);
                }

                public HandoffDevice[] newArray(int size) {
                    return new HandoffDevice[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // HandoffDevice.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HandoffDevice that = (HandoffDevice) o;
        // Two devices whose deviceId is null compare equal, because Objects.equals treats two
        // nulls as equal.
        return Objects.equals(deviceId, that.deviceId);
    }
    @Override
    public int hashCode() {
        // Hashes deviceId alone to stay consistent with equals; a null deviceId still yields a
        // fixed hash instead of throwing.
        return Objects.hash(deviceId);
    }

    /**
     * Overwrites every field of this instance in place, reading in the same order as the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel in) {
        serviceVer = in.readInt();
        deviceType = in.readInt();
        authType = in.readInt();
        deviceId = ParcelUtil.readString(in);
        deviceName = in.readString();
        macAddress = in.readString();
        selfAvatarUrl = in.readString();
        remoteAvatarUrl = in.readString();
        selfVivoNickName =in.readString();
        remoteIp = in.readString();
        selfOpenId = in.readString();
    }

    @Override
    public String toString() {
        // deviceId is labelled dd, and the other strings pass through
        // ObjectUtils.judgeCurrentObject before they are appended.
        StringBuilder builder = TextBuilder.newBuilder("HandoffDevice{serviceVer=")
                .append(serviceVer)
                .append(", deviceType=")
                .append(deviceType)
                .append(", authType=")
                .append(authType)
                .append(", dd='");
        return AppendUtil.appendParts(builder, deviceId, '\'', ", deviceName='")
                .append(ObjectUtils.judgeCurrentObject(deviceName))
                .append('\'')
                .append(", macAddress='")
                .append(ObjectUtils.judgeCurrentObject(macAddress))
                .append('\'')
                .append(", selfAvatarUrl='")
                .append(ObjectUtils.judgeCurrentObject(selfAvatarUrl))
                .append('\'')
                .append(", remoteAvatarUrl='")
                .append(ObjectUtils.judgeCurrentObject(remoteAvatarUrl))
                .append('\'')
                .append(", selfVivoNickName='")
                .append(ObjectUtils.judgeCurrentObject(selfVivoNickName))
                .append('\'')
                .append(", remoteIp='")
                .append(ObjectUtils.judgeCurrentObject(remoteIp))
                .append('\'')
                .append(", selfOpenId='")
                .append(ObjectUtils.judgeCurrentObject(selfOpenId))
                .append('\'')
                .append('}')
                .toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order is serviceVer, deviceType, authType, deviceId, then deviceName through
        // selfOpenId. It differs from the order the fields are declared, so follow this sequence
        // when adding a field.
        out.writeInt(serviceVer);
        out.writeInt(deviceType);
        out.writeInt(authType);
        ParcelUtil.writeString(out, deviceId);
        out.writeString(deviceName);
        out.writeString(macAddress);
        out.writeString(selfAvatarUrl);
        out.writeString(remoteAvatarUrl);
        out.writeString(selfVivoNickName);
        out.writeString(remoteIp);
        out.writeString(selfOpenId);
    }
}
