/*
 * Describes a connection being set up, as passed to ConnectionCallback.onConnectionInitiated: an
 * auth token, the peer's name and id, this side's account nickname, open id and avatar, the peer's
 * avatar, extra text, whether both sides share an open id, whether this device is group owner, a
 * QR-code token and whether the peer started the connection. Gson maps each field to a snake_case
 * key, and all fields are public, so getters and setters are only one way to reach them.
 */
package com.vivo.connect;

import com.google.gson.annotations.SerializedName;

/**
 * 连接iINFO
 */
public class ConnectionInfo {

    /**
     * Masked in toString: null prints as null, any non-null value as ***.
     */
    @SerializedName("auth_token")
    public String authToken;
    /**
     * 设备名
     */
    @SerializedName("device_name")
    public String endPointName;
    /**
     * 接受连接中的设备ID
     */
    @SerializedName("device_id")
    public String deviceId;
    @SerializedName("self_vivo_nick_name")
    public String selfVivoNickName;
    @SerializedName("self_open_id")
    public String selfOpenId;
    @SerializedName("self_avatar_url")
    public String selfAvatarUrl;
    @SerializedName("remote_avatar_url")
    public String remoteAvatarUrl;
    @SerializedName("extra_info")
    public String extraInfo;
    /**
     * Boolean fields stay false when the JSON key is absent or nothing sets them.
     */
    @SerializedName("is_same_open_id")
    public boolean sameOpenId;
    /**
     * 当前设备是否是p2p group owner
     */
    @SerializedName("is_group_owner")
    public boolean p2pGroupOwner;
    @SerializedName("qr_code_token")
    public String qrCodeToken;
    /**
     * 是否为对端发起的连接
     */
    @SerializedName("is_incoming_connection")
    public boolean incomingConnection;

    public String getAuthToken() {
        return authToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * endPointName is filled from the device_name key, not a key of its own name.
     */
    public String getEndPointName() {
        return endPointName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getRemoteAvatarUrl() {
        return remoteAvatarUrl;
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

    public String getQrCodeToken() {
        return qrCodeToken;
    }

    public boolean isIncomingConnection() {
        return incomingConnection;
    }

    /**
     * p2pGroupOwner has a getter but no setter, so only Gson or direct field writes change it.
     */
    public boolean isP2pGroupOwner() {
        return p2pGroupOwner;
    }

    public boolean isSameOpenId() {
        return sameOpenId;
    }

    /**
     * Setters store values as given, with no null or format checks.
     */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setQrCodeToken(String qrCodeToken) {
        this.qrCodeToken = qrCodeToken;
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

    public void setSelfOpenId(String selfOpenId) {
        this.selfOpenId = selfOpenId;
    }

    public void setSelfVivoNickName(String selfVivoNickName) {
        this.selfVivoNickName = selfVivoNickName;
    }


    /**
     * These four setters are final, so a subclass cannot override them, while the seven setters
     * above can be overridden.
     */
    public final void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public final void setIncomingConnection(boolean incomingConnection) {
        this.incomingConnection = incomingConnection;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setEndPointName(String endPointName) {
        this.endPointName = endPointName;
    }

    @Override
    public String toString() {
        // Prints open id and avatar URLs in full and masks the auth and QR-code tokens; only device
        // and open ids use short keys (dd, od).
        return "ConnectionInfo{" +
                "authToken='" + (authToken == null ? null : "***") + '\'' +
                ", endPointName='" + endPointName + '\'' +
                ", isIncomingConnection=" + incomingConnection +
                ", dd='" + deviceId + '\'' +
                ", selfVivoNickName='" + selfVivoNickName + '\'' +
                ", od='" + selfOpenId + '\'' +
                ", selfAvatar='" + selfAvatarUrl + '\'' +
                ", remoteAvatar='" + remoteAvatarUrl + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", isOd=" + sameOpenId +
                ", p2pGroupOwner=" + p2pGroupOwner +
                ", qrCodeToken=" + (qrCodeToken == null ? null : "***") +
                '}';
    }
}
