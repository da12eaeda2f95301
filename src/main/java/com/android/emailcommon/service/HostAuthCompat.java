/*
 * Wraps a HostAuth so it can cross a Binder call as its own Parcelable type. Writing and reading
 * both hand the parcel entirely to HostAuth's own format, so the wrapper adds no bytes of its own.
 */
package com.android.emailcommon.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.emailcommon.provider.HostAuth;

/** A HostAuth as it travels to the mail service (for auto discovery). */
public class HostAuthCompat implements Parcelable {
    private final HostAuth mHostAuth;

    public HostAuthCompat(HostAuth hostAuth) {
        mHostAuth = hostAuth;
    }

    public HostAuth toHostAuth() {
        return mHostAuth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The wrapped HostAuth must be non-null here, or writing throws.
        mHostAuth.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<HostAuthCompat> CREATOR = new Parcelable.Creator<HostAuthCompat>() {
        @Override
        public HostAuthCompat createFromParcel(Parcel in) {
            // Reads back exactly what writeToParcel wrote, because both sides use HostAuth's
            // format.
            return new HostAuthCompat(HostAuth.CREATOR.createFromParcel(in));
        }

        @Override
        public HostAuthCompat[] newArray(int size) {
            return new HostAuthCompat[size];
        }
    };
}
