/*
 * Holds what the hand-off layer knows about one remote device, filled from one of three sources: a
 * live connection, a service-side HandoffDevice, or a scan result. Only the scan path converts the
 * device type, through DeviceTools. The connection path sets no type, MAC address or remote IP, so
 * these keep their defaults until supplementaryDeviceInfo or a setter fills them.
 * supplementaryDeviceInfo updates the profile fields and the remote IP once a connection is made.
 */
package com.vivo.handoff.connectbase.connect.device.entity;

import com.vivo.connect.ConnectionInfo;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.discovery.DeviceType;
import com.vivo.connect.discovery.ScanInfo;
import com.vivo.handoff.connectbase.tools.DeviceTools;
import com.vivo.handoff.service.aidl.HandoffDevice;
import com.vivo.handoff.util.ObjectUtils;

public class ConnectBaseDevice {
    public String deviceId;
    public String deviceName;
    /**
     * Uses the DeviceType int-def. Values from a scan are converted first, while values from a
     * HandoffDevice are copied as they are.
     */
    public @DeviceType int deviceType;
    public String macAddress;
    public String selfVivoNickName;
    public String selfAvatarUrl;
    public String remoteAvatarUrl;
    // 对端IP地址
    public String remoteIp;
    public String selfOpenId;

    public ConnectBaseDevice() {
    }

    /**
     * Leaves deviceType at 0 and macAddress and remoteIp at null, because it reads only the id,
     * the endpoint name and the self and remote profile fields from ConnectionInfo.
     */
    public ConnectBaseDevice(ConnectionInfo connectionInfo) {
        this.deviceId = connectionInfo.getDeviceId();
        this.deviceName = connectionInfo.getEndPointName();
        this.selfVivoNickName = connectionInfo.getSelfVivoNickName();
        this.selfAvatarUrl = connectionInfo.getSelfAvatarUrl();
        this.remoteAvatarUrl = connectionInfo.getRemoteAvatarUrl();
        this.selfOpenId = connectionInfo.getSelfOpenId();
    }

    /**
     * Copies field for field; a null handOffDevice throws NullPointerException on the first read.
     */
    public ConnectBaseDevice(HandoffDevice handOffDevice) {
        deviceId = handOffDevice.deviceId;
        deviceName = handOffDevice.deviceName;
        deviceType = handOffDevice.deviceType;
        macAddress = handOffDevice.macAddress;
        selfVivoNickName = handOffDevice.selfVivoNickName;
        selfAvatarUrl = handOffDevice.selfAvatarUrl;
        remoteAvatarUrl = handOffDevice.remoteAvatarUrl;
        remoteIp = handOffDevice.remoteIp;
        selfOpenId = handOffDevice.selfOpenId;
    }

    public ConnectBaseDevice(ScanInfo scanInfo) {
        deviceId = scanInfo.getDeviceId();
        deviceName = scanInfo.getDeviceName();
        // The scan's own type code is mapped to this layer's DeviceType value instead of being
        // stored directly.
        deviceType = DeviceTools.transforConnBaseDeviceType(scanInfo.getDeviceType());
        macAddress = scanInfo.getMacAddress();
        selfVivoNickName = scanInfo.getSelfVivoNickName();
        selfAvatarUrl = scanInfo.getSelfAvatarUrl();
        remoteAvatarUrl = scanInfo.getRemoteAvatarUrl();
        remoteIp = scanInfo.getRemoteIp();
        selfOpenId = scanInfo.getOpenId();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public @DeviceType int getDeviceType() {
        return deviceType;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getRemoteAvatarUrl() {
        return remoteAvatarUrl;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public String getSelfAvatarUrl() {
        return selfAvatarUrl;
    }

    public String getSelfOpenId() {
        return selfOpenId;
    }

    public String getSelfVivoNickName() {
        return selfVivoNickName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(@DeviceType int deviceType) {
        this.deviceType = deviceType;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setRemoteAvatarUrl(String remoteAvatarUrl) {
        this.remoteAvatarUrl = remoteAvatarUrl;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public void setSelfAvatarUrl(String selfAvatarUrl) {
        this.selfAvatarUrl = selfAvatarUrl;
    }

    public void setSelfOpenId(String selfOpenId) {
        this.selfOpenId = selfOpenId;
    }

    public void setSelfVivoNickName(String selfVivoNickName) {
        this.selfVivoNickName = selfVivoNickName;
    }

    /**
     * Either argument may be null and is then skipped. The result is applied after the connection
     * info, so when both are given, the result's selfOpenId overwrites the one from the info.
     * deviceId, name, type and MAC address are never changed here.
     */
    public void supplementaryDeviceInfo(ConnectionResult connectionResult, ConnectionInfo connectionInfo) {
        if (connectionInfo != null) {
            selfAvatarUrl = connectionInfo.getSelfAvatarUrl();
            remoteAvatarUrl = connectionInfo.getRemoteAvatarUrl();
            selfVivoNickName = connectionInfo.getSelfVivoNickName();
            selfOpenId = connectionInfo.getSelfOpenId();
        }
        if (connectionResult != null) {
            remoteIp = connectionResult.getRemoteIpAddress();
            selfOpenId = connectionResult.getSelfOpenId();
        }
    }

    @Override
    public String toString() {
        // deviceName and deviceId are printed directly. The MAC address, nickname, avatar URLs and
        // remote IP go through ObjectUtils.judgeCurrentObject, and selfOpenId is not printed.
        return "ConnectBaseDevice{deviceName='" + this.deviceName + '\'' + ", dd='" + this.deviceId + '\'' + ", macAddress='" + ObjectUtils.judgeCurrentObject(this.macAddress) + '\'' + ", deviceType=" + this.deviceType + ", selfVivoNickName='" + ObjectUtils.judgeCurrentObject(this.selfVivoNickName) + '\'' + ", selfAvatarUrl='" + ObjectUtils.judgeCurrentObject(this.selfAvatarUrl) + '\'' + ", remoteAvatarUrl='" + ObjectUtils.judgeCurrentObject(this.remoteAvatarUrl) + '\'' + ", remoteIp='" + ObjectUtils.judgeCurrentObject(this.remoteIp) + '\'' + '}';
    }
}
