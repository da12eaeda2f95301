/*
 * Immutable details of a Wi-Fi P2P link: the device and app it belongs to and an IP address held
 * as a string, with getters and a toString for logs.
 */
package com.vivo.handoff.appsdk.entity;

/**
 * 描述：WiFip2p连接信息
 */

public class WiFip2pInfo {
    /**
     * 设备id
     */
    public final String deviceId;
    /**
     * 应用码
     */
    public final String appId;
    /**
     * ip地址
     */
    public final String ipAddress;

    /**
     * Stores the arguments as given; ipAddress is not checked or parsed.
     */
    public WiFip2pInfo(String deviceId, String appId, String ipAddress) {
        this.deviceId = deviceId;
        this.appId = appId;
        this.ipAddress = ipAddress;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    @Override
    public String toString() {
        return "WiFip2pInfo{" +
                "dd='" + deviceId + '\'' +
                ", appId='" + appId + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                '}';
    }
}
