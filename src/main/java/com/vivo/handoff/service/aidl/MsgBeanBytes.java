/*
 * A Parcelable message passed between processes. The field constructor builds one for sending,
 * writeToParcel flattens it, and CREATOR rebuilds it through the Parcel constructor. The optional
 * HandoffMsg is preceded by an int flag, so a null one survives the round trip.
 */
package com.vivo.handoff.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.handoff.util.ParcelUtil;

/** One message on the wlan link: its type, the devices and app it is for, and its body. */
public class MsgBeanBytes implements Parcelable {
    public int msgType;
    public String deviceId;
    public String appId;
    public String message;
    public HandoffMsg handoffMsg;

    public MsgBeanBytes(int msgType, String deviceId, String appId, String message, HandoffMsg handoffMsg) {
        this.msgType = msgType;
        this.deviceId = deviceId;
        this.appId = appId;
        this.message = message;
        this.handoffMsg = handoffMsg;
    }

    /** The read order must match writeToParcel. */
    public MsgBeanBytes(Parcel in) {
        msgType = in.readInt();
        // The three strings go through ParcelUtil on both sides, in the order deviceId, appId,
        // message.
        deviceId = ParcelUtil.readString(in);
        appId = ParcelUtil.readString(in);
        message = ParcelUtil.readString(in);
        // A nonzero flag means writeToParcel put a HandoffMsg right after it. Zero means nothing
        // follows, so the field stays null.
        handoffMsg = in.readInt() != 0 ? HandoffMsg.CREATOR.createFromParcel(in) : null;
    }

    public static final Parcelable.Creator<MsgBeanBytes> CREATOR = new Parcelable.Creator<MsgBeanBytes>() {
        @Override
        public MsgBeanBytes createFromParcel(Parcel in) {
            return new MsgBeanBytes(in);
        }

        @Override
        public MsgBeanBytes[] newArray(int size) {
            return new MsgBeanBytes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(msgType);
        ParcelUtil.writeString(out, deviceId);
        ParcelUtil.writeString(out, appId);
        ParcelUtil.writeString(out, message);
        // The marker is 1 when a HandoffMsg follows and 0 when it is null. The Parcel constructor
        // reads this marker before deciding whether to read a HandoffMsg.
        if (handoffMsg != null) {
            out.writeInt(1);
            handoffMsg.writeToParcel(out, flags);
        } else {
            out.writeInt(0);
        }
    }
}
