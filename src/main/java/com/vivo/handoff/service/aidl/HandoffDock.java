/*
 * Describes a dock app on a device with the same layout as HandoffApp, but with dockVer in place
 * of appVer and without supportDock or launchType. It travels as a Parcelable, where the Parcel
 * constructor reads in the order writeToParcel writes, and through Gson by short JSON keys.
 */
package com.vivo.handoff.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.vivo.handoff.util.ParcelUtil;

/**
 * Handoff Dock Info In a device
 */

public class HandoffDock implements Parcelable {

    @SerializedName("srvV")
    public int serviceVer;
    @SerializedName("SDKV")
    public int SDKVer;
    @SerializedName("dockV")
    public int dockVer;
    @SerializedName("UUID")
    public String UUID;
    @SerializedName("appId")
    public String appId;
    @SerializedName("devId")
    public String deviceId;
    @SerializedName("devT")
    public int deviceType;
    @SerializedName("appT")
    public int appType;
    @SerializedName("pkgName")
    public String packageName;

    /**
     * Reads five ints and then four ParcelUtil strings, exactly the order writeToParcel uses; any
     * change must be made on both sides.
     */
    public HandoffDock(Parcel in) { // NOPMD
        super();
        SDKVer = in.readInt();
        serviceVer = in.readInt();
        dockVer = in.readInt();
        deviceType = in.readInt();
        appType = in.readInt();
        packageName = ParcelUtil.readString(in);
        UUID = ParcelUtil.readString(in);
        appId = ParcelUtil.readString(in);
        deviceId = ParcelUtil.readString(in);
    }

    /**
     * serviceVer, UUID, deviceId and deviceType stay at 0 or null.
     */
    public HandoffDock(int SDKVer, int dockVer, String appId, int appType,
                      String packageName) { // NOPMD
        super();
        this.SDKVer = SDKVer;
        this.dockVer = dockVer;
        this.appId = appId;
        this.appType = appType;
        this.packageName = packageName;
    }

    public HandoffDock(int SDKVer, int serviceVer, int dockVer, String UUID,
                      String appId, String deviceId, int deviceType, int appType,
                      String packageName) { // NOPMD
        super();
        this.SDKVer = SDKVer;
        this.serviceVer = serviceVer;
        this.dockVer = dockVer;
        this.UUID = UUID;
        this.appId = appId;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.appType = appType;
        this.packageName = packageName;
    }

    public HandoffDock() { // NOPMD
        super();
    }

    //////////////////////////////////
    // internal implementation
    //////////////////////////////////

    public static final Parcelable.Creator<HandoffDock> CREATOR =
            new Parcelable.Creator<HandoffDock>() {
                // HandoffOnlineInfo also reaches this when it reads its nested dock with
                // readParcelable.
                public HandoffDock createFromParcel(Parcel in) {
                    return new HandoffDock(in);
                }

                public HandoffDock[] newArray(int size) {
                    return new HandoffDock[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order is SDKVer, serviceVer, dockVer, deviceType, appType, then packageName, UUID,
        // appId, deviceId.
        out.writeInt(SDKVer);
        out.writeInt(serviceVer);
        out.writeInt(dockVer);
        out.writeInt(deviceType);
        out.writeInt(appType);
        ParcelUtil.writeString(out, packageName);
        ParcelUtil.writeString(out, UUID);
        ParcelUtil.writeString(out, appId);
        ParcelUtil.writeString(out, deviceId);
    }
}
