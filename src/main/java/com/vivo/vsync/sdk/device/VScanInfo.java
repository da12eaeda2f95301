/*
 * Mutable record of one scan result, with one private field per value, a getter and setter for
 * each, and a readable toString. Setters store their arguments unchecked, so until they run each
 * String is null, deviceType is 0 and sameOpenId is false.
 */
package com.vivo.vsync.sdk.device;

import java.util.Arrays;

public class VScanInfo {

    //设备名称
    private String deviceName;
    //自定义数据
    private byte[] customizedData;
    //设备类型
    private int deviceType;
    private String macAddress;
    private String openId;
    private String deviceId;
    /**
     * Stored exactly as passed to setSameOpenId; this class never compares openId values itself.
     */
    private boolean sameOpenId;
    private String selfAvatarUrl;
    private String remoteAvatarUrl;
    private String selfVivoNickName;
    /**
     * Named with a capital S, unlike the other fields; getServiceId and setServiceId are its
     * accessors.
     */
    private String ServiceId;

    /**
     * Returns the stored array itself, and setCustomizedData keeps the caller's array, so a write
     * to either array is visible through this object.
     */
    public byte[] getCustomizedData() {
        return customizedData;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getOpenId() {
        return openId;
    }

    public String getRemoteAvatarUrl() {
        return remoteAvatarUrl;
    }

    public String getSelfAvatarUrl() {
        return selfAvatarUrl;
    }

    public String getSelfVivoNickName() {
        return selfVivoNickName;
    }

    public String getServiceId() {
        return ServiceId;
    }

    public boolean isSameOpenId() {
        return sameOpenId;
    }

    public void setCustomizedData(byte[] customizedData) {
        this.customizedData = customizedData;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRemoteAvatarUrl(String remoteAvatarUrl) {
        this.remoteAvatarUrl = remoteAvatarUrl;
    }

    public void setSameOpenId(boolean sameOpenId) {
        this.sameOpenId = sameOpenId;
    }

    public void setSelfAvatarUrl(String selfAvatarUrl) {
        this.selfAvatarUrl = selfAvatarUrl;
    }

    public void setSelfVivoNickName(String selfVivoNickName) {
        this.selfVivoNickName = selfVivoNickName;
    }

    public void setServiceId(String serviceId) {
        ServiceId = serviceId;
    }

    @Override
    public String toString() {
        // Prints deviceId under the label dd. It renders customizedData with Arrays.toString,
        // which gives null for a null array and signed values for bytes, so the bytes 0x01 and
        // 0xFF print as [1, -1].
        return "VScanInfo{" +
                "deviceName='" + deviceName + '\'' +
                ", ServiceId='" + ServiceId + '\'' +
                ", deviceType=" + deviceType +
                ", openId='" + openId + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", dd='" + deviceId + '\'' +
                ", customizedData=" + Arrays.toString(customizedData) +
                ", sameOpenId=" + sameOpenId +
                ", selfAvatarUrl='" + selfAvatarUrl + '\'' +
                ", remoteAvatarUrl='" + remoteAvatarUrl + '\'' +
                ", selfVivoNickName='" + selfVivoNickName + '\'' +
                '}';
    }
}
