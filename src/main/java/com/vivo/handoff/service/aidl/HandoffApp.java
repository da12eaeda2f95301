/*
 * Carries one handoff app's identity, versions and launch options across processes as a
 * Parcelable, and as JSON through Gson's short serialized names. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them: five ints, four strings through
 * ParcelUtil, then supportDock as 1 or 0, then launchType. Any field that is added or moved must
 * change on both sides. The no-argument and nine-argument constructors default supportDock to true
 * and launchType to APP_TYPE_NORMAL.
 */
package com.vivo.handoff.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.vivo.handoff.appsdk.append.AppendUtil;
import com.vivo.handoff.appsdk.text.TextBuilder;
import com.vivo.handoff.service.ServiceConst;
import com.vivo.handoff.util.ParcelUtil;

/**
 * 流转App的信息
 * handoff app info
 */
public class HandoffApp implements Parcelable {

    @SerializedName("srvV")
    public int serviceVer;
    @SerializedName("SDKV")
    public int SDKVer;
    @SerializedName("appV")
    public int appVer;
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
    @SerializedName("sDock")
    public boolean supportDock;
    @SerializedName("ltype")
    public int launchType;

    public HandoffApp() { // NOPMD
        super();
        supportDock = true;
        launchType = ServiceConst.APP_TYPE_NORMAL;
    }

    public HandoffApp(Parcel in) { // NOPMD
        super();
        supportDock = true;
        launchType = ServiceConst.APP_TYPE_NORMAL;
        // The read order must mirror writeToParcel: SDKVer, serviceVer, appVer, deviceType,
        // appType. A mismatch shifts every later value without any error.
        SDKVer = in.readInt();
        serviceVer = in.readInt();
        appVer = in.readInt();
        deviceType = in.readInt();
        appType = in.readInt();
        // Strings go through ParcelUtil rather than Parcel.readString, so they must be written
        // with ParcelUtil.writeString as well.
        packageName = ParcelUtil.readString(in);
        UUID = ParcelUtil.readString(in);
        appId = ParcelUtil.readString(in);
        deviceId = ParcelUtil.readString(in);
        // supportDock travels as an int; only 1 reads back as true, and any other value reads as
        // false.
        supportDock = (in.readInt() == 1);
        launchType = in.readInt();
    }



    /**
     * serviceVer, UUID, deviceId and deviceType stay at the Java defaults of 0 and null.
     */
    public HandoffApp(int SDKVer, int appVer, String appId,
                      int appType, String packageName, boolean supportDock, int launchType) { // NOPMD
        super();
        this.SDKVer = SDKVer;
        this.appVer = appVer;
        this.appId = appId;
        this.appType = appType;
        this.packageName = packageName;
        this.supportDock = supportDock;
        this.launchType = launchType;
    }

    public HandoffApp(int SDKVer, int serviceVer, int appVer, String UUID,
                      String appId, String deviceId, int deviceType, int appType,
                      String packageName) { // NOPMD
        super();
        this.supportDock = true;
        this.SDKVer = SDKVer;
        this.serviceVer = serviceVer;
        this.appVer = appVer;
        this.UUID = UUID;
        this.appId = appId;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.appType = appType;
        this.packageName = packageName;
        this.launchType = ServiceConst.APP_TYPE_NORMAL;
    }
    //////////////////////////////////
    // internal implementation
    //////////////////////////////////

    public static final Parcelable.Creator<HandoffApp> CREATOR =
            new Parcelable.Creator<HandoffApp>() {
                // Android calls this to rebuild an instance; it delegates to the Parcel
                // constructor, and HandoffOnlineInfo reaches it through readTypedList.
                public HandoffApp createFromParcel(Parcel in) {
                    return new HandoffApp(in);
                }

                public HandoffApp[] newArray(int size) {
                    return new HandoffApp[size];
                }
            };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public String toString() {
        // deviceId is labelled dd. Each string field is passed through AppendUtil.appendParts
        // together with its closing quote and the next label.
        StringBuilder builder = TextBuilder.newBuilder("HandoffApp{, SDKVer=")
                .append(SDKVer)
                .append(", serviceVer=")
                .append(serviceVer)
                .append(", appVer=")
                .append(appVer)
                .append(", deviceType=")
                .append(deviceType)
                .append(", appType=")
                .append(appType)
                .append(", UUID='");
        builder = AppendUtil.appendParts(builder, UUID, '\'', ", appId='");
        builder = AppendUtil.appendParts(builder, appId, '\'', ", dd='");
        builder = AppendUtil.appendParts(builder, deviceId, '\'', ", packageName='");
        return AppendUtil.appendParts(builder, packageName, '\'', ", supportDock=")
                .append(supportDock)
                .append(", launchType=")
                .append(launchType)
                .append('}')
                .toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(SDKVer);
        out.writeInt(serviceVer);
        out.writeInt(appVer);
        out.writeInt(deviceType);
        out.writeInt(appType);
        ParcelUtil.writeString(out, packageName);
        ParcelUtil.writeString(out, UUID);
        ParcelUtil.writeString(out, appId);
        ParcelUtil.writeString(out, deviceId);
        // true is written as 1 and false as 0, which matches the == 1 test in the Parcel
        // constructor.
        out.writeInt(supportDock ? 1 : 0);
        out.writeInt(launchType);
    }
}
