/*
 * Carries one device's details across Android Parcel boundaries. writeToParcel writes ten fields
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order. Equality and hashing use only serialNumber and deviceUuid, so two instances with
 * different names, addresses or signal values still count as equal, and hash-based collections
 * keep just one of them.
 */
package com.vivo.pcsuite.pcconnect;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class Device implements Parcelable {

    private boolean od;

    private int signal;

    private int band;

    private String userName;

    /**
     * Instances from the no-argument constructor start with type 4; the Parcel constructor
     * overwrites it with the value that was sent.
     */
    private int deviceType = 4;

    private String ipAddress;

    private String deviceName;

    private String deviceUuid;

    private int version;

    private String serialNumber;

    public Device() {
    }

    public Device(Parcel in) {
        // Parcel values are read back in sequence, so this order must match writeToParcel field
        // for field. If version and band were read in swapped order, each would receive the
        // other's value.
        ipAddress = in.readString();
        deviceName = in.readString();
        // The flag travels as a byte: writeToParcel sends 1 or 0, and any nonzero byte reads as
        // true.
        od = in.readByte() != 0;
        signal = in.readInt();
        version = in.readInt();
        band = in.readInt();
        userName = in.readString();
        serialNumber = in.readString();
        deviceType = in.readInt();
        deviceUuid = in.readString();
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || (getClass() != obj.getClass())) {
            return false;
        }

        Device t = (Device) obj;

        // hashCode hashes the same two fields, which keeps hash codes equal for equal objects as
        // HashMap and HashSet require.
        return serialNumber.equals(t.serialNumber) && deviceUuid.equals(t.deviceUuid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(serialNumber, deviceUuid);
    }

    @Override
    public String toString() {
        // The text leaves out ipAddress, serialNumber and deviceUuid, so two equal devices can
        // print differently and two unequal ones can print the same.
        return "Device{" +
                ", deviceName='" + deviceName + '\'' +
                ", isOd=" + od +
                ", signal=" + signal +
                ", version=" + version +
                ", band=" + band +
                ", userName='" + userName + '\'' +
                ", deviceType='" + deviceType + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ipAddress);
        dest.writeString(deviceName);
        dest.writeByte((byte) (od ? 1 : 0));
        dest.writeInt(signal);
        dest.writeInt(version);
        dest.writeInt(band);
        dest.writeString(userName);
        dest.writeString(serialNumber);
        dest.writeInt(deviceType);
        dest.writeString(deviceUuid);
    }
}
