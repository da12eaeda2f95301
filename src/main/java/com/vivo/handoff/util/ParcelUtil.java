/*
 * Moves Parcelable objects, nullable byte arrays and strings to and from Android Parcels. pack
 * marshals an object to raw bytes, and unpack rebuilds it through its Creator. unpackMsg wraps
 * unpack for MsgBeanBytes, logging failures and returning null. The write and read helpers share a
 * length-prefix layout, so values must be read back with the matching helper, in the order they
 * were written.
 */
package com.vivo.handoff.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.core.logger.EasyLog;
import com.vivo.handoff.service.aidl.MsgBeanBytes;

public class ParcelUtil {

    private static final String TAG = "ParcelUtil";

    public static byte[] pack(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    public static byte[] readBytes(Parcel parcel) {
        byte[] bytes;
        // A leading int of -1 means null and 0 means empty, as writeBytes writes them; any other
        // value sizes the array that is read.
        int len = parcel.readInt();
        if (len < 0) {
            bytes = null;
        } else if (len == 0) {
            bytes = new byte[0];
        } else {
            bytes = new byte[len];
            parcel.readByteArray(bytes);
        }
        return bytes;
    }

    public static String readString(Parcel parcel) {
        String str;
        int len = parcel.readInt();
        if (len < 0) {
            str = null;
        } else if (len == 0) {
            str = "";
        } else {
            byte[] bytes = new byte[len];
            parcel.readByteArray(bytes);
            // Decoded with the platform default charset, the same one writeString uses through
            // getBytes.
            str = new String(bytes);
        }
        return str;
    }

    public static <T> T unpack(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data, so it is reset to 0 before
        // the Creator reads.
        parcel.setDataPosition(0);
        T t = creator.createFromParcel(parcel);
        parcel.recycle();
        return t;
    }

    public static MsgBeanBytes unpackMsg(byte[] bytes) {
        // Stays -1 in the log message when bytes is null and reading its length throws.
        int length = -1;
        try {
            length = bytes.length;
            return unpack(bytes, MsgBeanBytes.CREATOR);
        } catch (Exception e) {
            EasyLog.error(TAG, "unpackMsg exception, len:" + length, e);
        }
        return null;
    }

    public static void writeBytes(Parcel parcel, byte[] bytes) {
        if (bytes == null) {
            parcel.writeInt(-1);
        } else if (bytes.length == 0) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(bytes.length);
            parcel.writeByteArray(bytes);
        }
    }

    public static void writeString(Parcel parcel, String str) {
        if (str == null) {
            parcel.writeInt(-1);
        } else if (str.equals("")) {
            parcel.writeInt(0);
        } else {
            byte[] bytes = str.getBytes();
            parcel.writeInt(bytes.length);
            parcel.writeByteArray(bytes);
        }
    }


}
