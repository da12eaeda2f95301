/*
 * Identifies a remote endpoint by device id and service id, plus a version that is carried along
 * but is not part of its identity. getRemoteInfoString joins the two ids as deviceId&serviceId,
 * and parseRemoteInfo splits that form back. equals and hashCode are both computed from the joined
 * string, so two infos that differ only in version compare equal.
 */
package com.vivo.vsync.sdk.channel;

import android.text.TextUtils;

public class RemoteInfo {
    private String deviceId;
    private String serviceId;

    private int version;

    public String getDeviceId() {
        return deviceId;
    }

    public int getVersion() {
        return version;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Returns null when serviceId is null or empty, whatever deviceId holds. A null deviceId with
     * serviceId s1 gives the text "null&s1" through string concatenation.
     */
    public String getRemoteInfoString() {
        if (TextUtils.isEmpty(getServiceId())) {
            return null;
        }
        return getDeviceId() + "&" + getServiceId();
    }

    /**
     * The input must contain an '&' with text after it, because strings[1] is read. "d1&s1" gives
     * deviceId d1 and serviceId s1, parts after a second '&' are ignored, and version is left
     * unchanged.
     */
    public void parseRemoteInfo(String remoteInfo) {
        if (TextUtils.isEmpty(remoteInfo)) {
            throw new IllegalArgumentException();
        }
        String[] strings = remoteInfo.split("&");
        deviceId = strings[0];
        serviceId = strings[1];
    }

    public static RemoteInfo createRemoteInfo(String remoteInfo) {
        RemoteInfo remoteInfo1 = new RemoteInfo();
        remoteInfo1.parseRemoteInfo(remoteInfo);
        return remoteInfo1;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (!(obj instanceof RemoteInfo)) {
            return false;
        }
        RemoteInfo remoteInfo = (RemoteInfo) obj;
        String remoteString = getRemoteInfoString();
        String objRemoteString = remoteInfo.getRemoteInfoString();
        // When this info has no serviceId, its string is null and equals returns false.
        return remoteString != null && remoteString.equals(objRemoteString);
    }

    @Override
    public int hashCode() {
        String remoteString = getRemoteInfoString();
        // Stays consistent with equals: infos that compare equal share the same joined string and
        // therefore the same hash.
        return remoteString == null ? 0 : remoteString.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("RemoteInfo{");
        builder.append("version=").append(version);
        builder.append(", deviceId='").append(deviceId).append('\'');
        builder.append(", serviceId='").append(serviceId).append('\'');
        return builder.append('}').toString();
    }
}
