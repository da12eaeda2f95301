/*
 * Plain mutable record of one connection's details, with one private field per value and a getter
 * and setter for each. No setter checks or copies its argument, and every String starts null and
 * the incoming flag starts false, so each getter returns that default until its setter has run.
 */
package com.vivo.vsync.sdk.device;

public class VConnectionInfo {

    private String authToken;

    private String endPointName;

    /**
     * Read through isIncomingConnection() and written through setIncomingConnection(), which
     * assigns it without a this prefix because the parameter has a different name.
     */
    private boolean isIncomingConnection;

    private String selfVivoNickName;
    private String selfOpenId;
    private String selfAvatarUrl;
    private String remoteAvatarUrl;
    private String extraInfo;
    private String ipString;
    /**
     * The only field that toString leaves out; read it through getDeviceId.
     */
    private String deviceId;

    public String getAuthToken() {
        return authToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEndPointName() {
        return endPointName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getIpString() {
        return ipString;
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

    public boolean isIncomingConnection() {
        return isIncomingConnection;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEndPointName(String endPointName) {
        this.endPointName = endPointName;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setIncomingConnection(boolean incomingConnection) {
        isIncomingConnection = incomingConnection;
    }

    public void setIpString(String ipString) {
        this.ipString = ipString;
    }

    public void setRemoteAvatarUrl(String remoteAvatarUrl) {
        this.remoteAvatarUrl = remoteAvatarUrl;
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

    @Override
    public String toString() {
        // Built by string concatenation, so a null field appears as null, String values are
        // wrapped in single quotes and the boolean prints as true or false. For example, a fresh
        // instance prints authToken='null'.
        return "VConnectionInfo{" +
                "authToken='" + authToken + '\'' +
                ", endPointName='" + endPointName + '\'' +
                ", isIncomingConnection=" + isIncomingConnection +
                ", selfVivoNickName='" + selfVivoNickName + '\'' +
                ", selfOpenId='" + selfOpenId + '\'' +
                ", selfAvatarUrl='" + selfAvatarUrl + '\'' +
                ", remoteAvatarUrl='" + remoteAvatarUrl + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", ipString='" + ipString + '\'' +
                '}';
    }
}
