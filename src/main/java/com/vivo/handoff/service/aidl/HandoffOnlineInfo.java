/*
 * Bundles one online announcement: an optional device, an optional dock, and a list of apps, with
 * a boolean flag for the device and another for the dock. In a Parcel, each flag byte is followed
 * by its nested Parcelable, then comes an int size and the typed app list. A size of -1 means a
 * null list and 0 means an empty one.
 */
package com.vivo.handoff.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 上线的数据
 * online data
 */

public class HandoffOnlineInfo implements Parcelable {

    public boolean containHandoffDevice;
    public HandoffDevice handoffDevice;
    public boolean containHandoffDock;
    public HandoffDock handoffDock;
    public int handoffAppListSize;
    public List<HandoffApp> handoffAppList;

    public HandoffOnlineInfo(Parcel in) { // NOPMD
        super();
        handoffAppList = new ArrayList<>();
        // Only a byte of 1 sets the flag. The flag is stored apart from handoffDevice and is not
        // worked out from it.
        if (in.readByte() == 1) {
            containHandoffDevice = true;
        } else {
            containHandoffDevice = false;
        }
        handoffDevice = in.readParcelable(HandoffDevice.class.getClassLoader());
        if (in.readByte() == 1) {
            containHandoffDock = true;
        } else {
            containHandoffDock = false;
        }
        handoffDock = in.readParcelable(HandoffDock.class.getClassLoader());
        // A size of -1 restores a null list and 0 an empty list; a positive size lets
        // readTypedList fill the list created above.
        handoffAppListSize = in.readInt();
        if (handoffAppListSize < 0) {
            handoffAppList = null;
        } else if (handoffAppListSize == 0) {
            handoffAppList = new ArrayList<>();
        } else {
            in.readTypedList(handoffAppList, HandoffApp.CREATOR);
        }
    }

    public HandoffOnlineInfo() { // NOPMD
        super();
        handoffAppList = new ArrayList<>();
    }
    /**
     * Both contain flags stay false here. The list argument replaces the empty list, so passing
     * null leaves handoffAppList null.
     */
    public HandoffOnlineInfo(HandoffDevice handoffDevice, HandoffDock handoffDock, List<HandoffApp> handoffAppList) { // NOPMD
        super();
        this.handoffAppList = new ArrayList<>();
        this.handoffDevice = handoffDevice;
        this.handoffDock = handoffDock;
        this.handoffAppList = handoffAppList;
    }


    //////////////////////////////////
    // internal implementation
    //////////////////////////////////

    public static final Parcelable.Creator<HandoffOnlineInfo> CREATOR =
            new Parcelable.Creator<HandoffOnlineInfo>() {
                public HandoffOnlineInfo createFromParcel(Parcel in) {
                    return new HandoffOnlineInfo(in);
                }

                public HandoffOnlineInfo[] newArray(int size) {
                    return new HandoffOnlineInfo[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByte(containHandoffDevice ? (byte) 1 : (byte) 0);
        out.writeParcelable(handoffDevice, 0);
        out.writeByte(containHandoffDock ? (byte) 1 : (byte) 0);
        out.writeParcelable(handoffDock, 0);
        // The explicit size written before writeTypedList lets the reader tell null (-1) apart
        // from empty (0); writeTypedList then writes its own count and the items.
        if(handoffAppList == null){
            out.writeInt(-1);
        } else if(handoffAppList.size() == 0){
            out.writeInt(0);
        }else {
            out.writeInt(handoffAppList.size());
            out.writeTypedList(handoffAppList);
        }
    }

}
