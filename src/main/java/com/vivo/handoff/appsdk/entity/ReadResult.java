/*
 * Immutable record of one small-data receive outcome, tagging an integer result code with its
 * device id and app id; SmallDataReadCallback methods receive it alongside the payload.
 */
package com.vivo.handoff.appsdk.entity;

/**
 * 描述：小数据接收的结果
 */

public class ReadResult {
    public final String deviceId;
    public final String appId;

    /**
     * 接收结果
     */
    public final int readResult;

    public ReadResult(String deviceId, String appId, int readResult) {
        this.deviceId = deviceId;
        this.appId = appId;
        this.readResult = readResult;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getReadResult() {
        return readResult;
    }

    /**
     * Prints the device id under the label dd, e.g. ReadResult{dd='A', appId='B', readResult=0}.
     */
    @Override
    public String toString() {
        return "ReadResult{" +
                "dd='" + deviceId+ '\'' +
                ", appId='" + appId + '\'' +
                ", readResult=" + readResult +
                '}';
    }
}
