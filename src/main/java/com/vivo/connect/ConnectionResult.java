/*
 * Carries the outcome of a connection attempt as passed to ConnectionCallback.onConnectionResult:
 * an int status, the peer's id, name and IP address, this side's account nickname, open id and
 * avatar, whether both share an open id and whether this device is group owner. Gson maps fields
 * to snake_case keys; all fields are public.
 */
package com.vivo.connect;

import com.google.gson.annotations.SerializedName;

/**
 * 连接结果回调类
 */
public class ConnectionResult {

    /**
     * 连接状态结果
     */
    @SerializedName("status")
    public int status;

    @SerializedName("device_id")
    public String deviceId;
    /**
     * 设备名称
     */
    @SerializedName("device_name")
    public String endPointName;

    @SerializedName("self_vivo_nick_name")
    public String selfVivoNickName;
    @SerializedName("self_open_id")
    public String selfOpenId;
    @SerializedName("self_avatar_url")
    public String selfAvatarUrl;
    @SerializedName("is_same_open_id")
    public boolean sameOpenId;
    /**
     * 当前设备是否是p2p group owner
     */
    @SerializedName("is_group_owner")
    public boolean p2pGroupOwner;
    /**
     * 对端地址
     */
    @SerializedName("remote_ip")
    public String remoteIpAddress;

    public String getDeviceId() {
        return deviceId;
    }


    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    /**
     * endPointName comes from the device_name key.
     */
    public String getEndPointName() {
        return endPointName;
    }

    public void setEndPointName(String endPointName) {
        this.endPointName = endPointName;
    }

    /**
     * remoteIpAddress is read from the remote_ip key and stays null when that key is absent.
     */
    public String getRemoteIpAddress() {
        return remoteIpAddress;
    }

    public void setRemoteIpAddress(String remoteIpAddress) {
        this.remoteIpAddress = remoteIpAddress;
    }


    public String getSelfAvatarUrl() {
        return selfAvatarUrl;
    }

    public void setSelfAvatarUrl(String selfAvatarUrl) {
        this.selfAvatarUrl = selfAvatarUrl;
    }


    public String getSelfOpenId() {
        return selfOpenId;
    }

    public void setSelfOpenId(String selfOpenId) {
        this.selfOpenId = selfOpenId;
    }


    public String getSelfVivoNickName() {
        return selfVivoNickName;
    }

    public void setSelfVivoNickName(String selfVivoNickName) {
        this.selfVivoNickName = selfVivoNickName;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * p2pGroupOwner has no setter; only Gson or a direct field write sets it, otherwise it stays
     * false.
     */
    public boolean isP2pGroupOwner() {
        return p2pGroupOwner;
    }

    public void setSameOpenId(boolean sameOpenId) {
        this.sameOpenId = sameOpenId;
    }

    public boolean isSameOpenId() {
        return sameOpenId;
    }


    @Override
    public String toString() {
        // Prints only status and deviceId; the name, address and account fields are left out of
        // logs.
        return "ConnectionResult{" +
                "status=" + status +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
