/*
 * Holds a package name, a transfer-scene flag and an extra string, and can be passed across binder
 * as a Parcelable. The parcel layout is a string, a byte and a string. writeToParcel, the Parcel
 * constructor and readFromParcel must keep that order.
 */
package com.vivo.connbase.nfc;

import android.os.Parcel;
import android.os.Parcelable;

public class Scene implements Parcelable {

    public static final Creator<Scene> CREATOR = new Creator<Scene>() {
        @Override
        public Scene createFromParcel(Parcel in) {
            return new Scene(in);
        }

        @Override
        public Scene[] newArray(int size) {
            return new Scene[size];
        }
    };
    private String packageName;
    private boolean isTransferScene;
    private String extra;

    public Scene(String packageName, boolean isTransferScene, String extra) {
        this.packageName = packageName;
        this.isTransferScene = isTransferScene;
        this.extra = extra;
    }

    /**
     * Fields are read in the order writeToParcel writes them, and any nonzero byte counts as true.
     */
    public Scene(Parcel parcel) {
        packageName = parcel.readString();
        isTransferScene = parcel.readByte() != 0;
        extra = parcel.readString();
    }

    /**
     * Leaves both strings null and the flag false until readFromParcel or the setters fill them.
     */
    public Scene() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as one byte, 1 or 0, placed between the two strings.
        dest.writeString(packageName);
        dest.writeByte((byte) (isTransferScene ? 1 : 0));
        dest.writeString(extra);
    }

    /**
     * Refills this existing object from a parcel, reading in the same order as the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel source) {
        packageName = source.readString();
        isTransferScene = source.readByte() != 0;
        extra = source.readString();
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

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "Scene{" +
                "packageName='" + packageName + '\'' +
                ", isTransferScene=" + isTransferScene +
                ", extra='" + extra + '\'' +
                '}';
    }
}
