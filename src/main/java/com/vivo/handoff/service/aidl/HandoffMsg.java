/*
 * Holds a base message for passing between processes: two version ints, a type code, and a payload
 * as a string, a byte array, or both. The Parcel constructor reads version, subVersion, type,
 * msgStr and msgBytes in the same order writeToParcel writes them. The string and the bytes both
 * go through ParcelUtil.
 */
package com.vivo.handoff.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.handoff.appsdk.append.AppendUtil;
import com.vivo.handoff.appsdk.text.TextBuilder;
import com.vivo.handoff.util.ParcelUtil;

import java.util.Arrays;

/**
 * 基础消息格式
 * base msg format
 */

public class HandoffMsg implements Parcelable {

    public int version;
    public int subVersion;
    public int type;
    public String msgStr;
    public byte[] msgBytes;

    public HandoffMsg(Parcel source) { // NOPMD
        super();
        version = source.readInt();
        subVersion = source.readInt();
        type = source.readInt();
        msgStr = ParcelUtil.readString(source);
        // Bytes are read with ParcelUtil.readBytes to match ParcelUtil.writeBytes in
        // writeToParcel.
        msgBytes = ParcelUtil.readBytes(source);
    }

    public HandoffMsg() { // NOPMD
        super();
    }


    //////////////////////////////////
    // internal implementation
    //////////////////////////////////

    public static final Parcelable.Creator<HandoffMsg> CREATOR =
            new Parcelable.Creator<HandoffMsg>() {
                public HandoffMsg createFromParcel(Parcel in) {
                    return new HandoffMsg(in);
                }

                public HandoffMsg[] newArray(int size) {
                    return new HandoffMsg[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = TextBuilder.newBuilder("HandoffMsg{version=")
                .append(version)
                .append(", subVersion=")
                .append(subVersion)
                .append(", type=")
                .append(type)
                .append(", msgStr='");
        // Logs only Arrays.hashCode of msgBytes, or "null" when there are none, rather than the
        // raw bytes. Equal arrays give equal hashes, so two log lines can be matched by payload
        // without printing it.
        return AppendUtil.appendParts(builder, msgStr, '\'', ", msgBytes.hashCode=")
                .append(msgBytes == null ? "null" : (Object) Integer.valueOf(Arrays.hashCode(msgBytes)))
                .append('}')
                .toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(version);
        out.writeInt(subVersion);
        out.writeInt(type);
        ParcelUtil.writeString(out, msgStr);
        ParcelUtil.writeBytes(out, msgBytes);
    }
}
