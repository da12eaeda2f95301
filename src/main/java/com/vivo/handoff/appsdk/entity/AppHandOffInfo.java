/*
 * Value holder for one app-level handoff connection, pairing a device id and an app id with an
 * IDataIoControl and a HandoffDevice, exposed through public fields and getters.
 */
package com.vivo.handoff.appsdk.entity;

import com.vivo.handoff.appsdk.device.io.IDataIoControl;
import com.vivo.handoff.service.aidl.HandoffDevice;

/**
 * 描述：APP端连接信息
 */
public class AppHandOffInfo {
    public final String deviceId;
    public final String appId;
    public final IDataIoControl dataIoControl;
    /**
     * Unlike the other three fields this one is not final, so any code holding the object can
     * replace the device record after construction.
     */
    public HandoffDevice handoffDevice;

    public AppHandOffInfo(String deviceId, String appId, IDataIoControl dataIoControl, HandoffDevice handoffDevice) {
        this.deviceId = deviceId;
        this.appId = appId;
        this.handoffDevice = handoffDevice;
        this.dataIoControl = dataIoControl;
    }

    public String getAppId() {
        return appId;
    }

    public IDataIoControl getDataIoControl() {
        return dataIoControl;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public HandoffDevice getHandoffDevice() {
        return handoffDevice;
    }

    /**
     * Prints all four fields for logs, with the device id under the label dd.
     */
    @Override
    public String toString() {
        return "AppHandOffInfo{" +
                "dd='" + deviceId + '\'' +
                ", appId='" + appId + '\'' +
                ", handoffDevice=" + handoffDevice +
                ", dataIoControl=" + dataIoControl +
                '}';
    }
}
