/*
 * Outcome of one data send for a device and app pair; the two identifiers are fixed at
 * construction, while the result code is filled in later through setSendResult.
 */
package com.vivo.handoff.appsdk.entity;

/**
 * 描述：数据发送的结果
 */

public class SendResult {

    public final String deviceId;
    public final String appId;

    /**
     * 发送结果
     */
    public int sendResult;

    /**
     * Leaves sendResult at the int default of 0, so a result read before setSendResult is called
     * reports 0.
     */
    public SendResult(String deviceId, String appId) {
        this.deviceId = deviceId;
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getSendResult() {
        return sendResult;
    }

    public void setSendResult(int sendResult) {
        this.sendResult = sendResult;
    }

    @Override
    public String toString() {
        return "SendResult{" +
                "dd='" + deviceId + '\'' +
                ", appId='" + appId + '\'' +
                ", sendResult=" + sendResult +
                '}';
    }
}
