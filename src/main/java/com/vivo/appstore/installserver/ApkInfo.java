/*
 * Holds an APK's file path and MD5 string and flattens them into a Parcel, so the install
 * interface's proxy can send one of them, or a list of them, across a Binder call.
 */
package com.vivo.appstore.installserver;

import android.os.Parcel;
import android.os.Parcelable;

public class ApkInfo implements Parcelable {

    public static final Creator CREATOR = new ApkInfoCreator();
    private String apkMd5;
    private String apkPath;


    public String getApkPath() {
        return this.apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }



    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("ApkInfo==>");
        buffer.append(" mApkPath: ");
        buffer.append(this.apkPath);
        buffer.append(" mApkMd5: ");
        buffer.append(this.apkMd5);
        return buffer.toString();
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // The path is written first and then the MD5. Whatever rebuilds the object from the parcel
        // must read the two strings in this order.
        parcel.writeString(this.apkPath);

        parcel.writeString(this.apkMd5);
    }
}
