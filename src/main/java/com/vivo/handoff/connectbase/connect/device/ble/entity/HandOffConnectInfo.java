/*
 * Plain mutable record for one hand-off connection: the remote device's id, name and MAC address
 * plus an integer connection status code, set through the constructor or setters with no
 * validation.
 */
package com.vivo.handoff.connectbase.connect.device.ble.entity;

public class HandOffConnectInfo {
    /**
     * Raw status value as the caller supplied it; this class gives it no meaning or range.
     */
    public int connectStatusCode;
    public String deviceId;
    public String deviceMacAddress;
    public String deviceName;

    public HandOffConnectInfo(String deviceId, String deviceName, String deviceMacAddress, int connectStatusCode) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceMacAddress = deviceMacAddress;
        this.connectStatusCode = connectStatusCode;
    }

    public int getConnectStatusCode() {
        return this.connectStatusCode;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceMacAddress() {
        return this.deviceMacAddress;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setConnectStatusCode(int connectStatusCode) {
        this.connectStatusCode = connectStatusCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public String toString() {
        // The device id is printed under the label dd, so a log search has to use that key rather
        // than deviceId.
        return "HandOffConnectInfo{dd='" + this.deviceId + '\'' + ", deviceName='" + this.deviceName + '\'' + ", deviceMacAddress='" + this.deviceMacAddress + '\'' + ", connectStatusCode=" + this.connectStatusCode + '}';
    }
}
