/*
 * Holds one cached key/value pair with the elapsed-realtime moment it was stored, and can be
 * written to and rebuilt from a Parcel.
 */
package com.evmerel.account.base.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

/**
 * Cached account info value with the time it was stored.
 */
public class AccountInfoCacheBean implements Parcelable {
    public String key;
    public String value;
    /**
     * Milliseconds from SystemClock.elapsedRealtime, which counts from boot, so stamps are only
     * comparable within the same boot.
     */
    public long timestamp;

    public AccountInfoCacheBean(String key, String value) {
        this.key = key;
        this.value = value;
        this.timestamp = SystemClock.elapsedRealtime();
    }

    /**
     * Fields must be read in the same order writeToParcel writes them: key, value, then timestamp.
     */
    public AccountInfoCacheBean(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
        this.timestamp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(key);
        out.writeString(value);
        out.writeLong(timestamp);
    }

    public static final Parcelable.Creator<AccountInfoCacheBean> CREATOR
            = new Parcelable.Creator<AccountInfoCacheBean>() {

        @Override
        public AccountInfoCacheBean createFromParcel(Parcel source) {
            return new AccountInfoCacheBean(source);
        }

        @Override
        public AccountInfoCacheBean[] newArray(int size) {
            return new AccountInfoCacheBean[size];
        }
    };
}
