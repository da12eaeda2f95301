/*
 * Builds the parameter block for a hand-off request: chained setters fill five integer fields, and
 * getParamBytes packs them into a fixed-size byte array.
 */
package com.vivo.handoff.connectbase.connect.device.ble.entity;

import java.nio.ByteBuffer;

public class RequestHandOffParams {
    public int activityId;
    public int appId;
    public int deviceType;
    public int type;
    public int version;

    public int getActivityId() {
        return this.activityId;
    }

    public int getAppId() {
        return this.appId;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    /**
     * Returns all 15 bytes of the buffer. version, type, deviceType, appId and activityId fill
     * indexes 0 to 4, and the other ten bytes stay zero. Each cast keeps only the low 8 bits, so
     * an appId of 300 is written as 44, and 255 reads back as -1 as a signed byte.
     */
    public byte[] getParamBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(15);
        buffer.put((byte) this.version);
        buffer.put((byte) this.type);
        buffer.put((byte) this.deviceType);
        buffer.put((byte) this.appId);
        buffer.put((byte) this.activityId);
        return buffer.array();
    }

    public int getType() {
        return this.type;
    }

    public int getVersion() {
        return this.version;
    }

    public RequestHandOffParams setActivityId(int activityId) {
        this.activityId = activityId;
        return this;
    }

    public RequestHandOffParams setAppId(int appId) {
        this.appId = appId;
        return this;
    }

    public RequestHandOffParams setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public RequestHandOffParams setType(int type) {
        this.type = type;
        return this;
    }

    public RequestHandOffParams setVersion(int version) {
        this.version = version;
        return this;
    }

    @Override
    public String toString() {
        return "RequestHandoffParams{version=" + this.version + ", type=" + this.type + ", deviceType=" + this.deviceType + ", appId=" + this.appId + ", activityId=" + this.activityId + '}';
    }
}
