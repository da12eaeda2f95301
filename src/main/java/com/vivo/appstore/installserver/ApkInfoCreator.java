package com.vivo.appstore.installserver;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads an ApkInfo back in the order ApkInfo.writeToParcel wrote it: path, then md5. */
final class ApkInfoCreator implements Parcelable.Creator<ApkInfo> {
    @Override
    public ApkInfo createFromParcel(Parcel parcel) {
        ApkInfo info = new ApkInfo();
        info.setApkPath(parcel.readString());
        info.setApkMd5(parcel.readString());
        return info;
    }

    @Override
    public ApkInfo[] newArray(int size) {
        return new ApkInfo[size];
    }
}
