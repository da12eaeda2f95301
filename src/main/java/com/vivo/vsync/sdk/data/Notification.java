/*
 * Builds and carries notification messages: a Builder collects fields through chained setters,
 * build() hands itself to the constructor, and the constructor copies them onto the inherited
 * Message state plus an ErrorCode held only here. Unlike Request and Response, the constructor
 * sets no type value and no sequence id is generated, so seqId stays null unless set.
 */
package com.vivo.vsync.sdk.data;

import com.vivo.handoff.appsdk.buffer.BufferUtil;
import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.channel.RemoteInfo;

public class Notification extends Message {

    private ErrorCode errorCode;

    /**
     * Copies the builder field by field, so later builder changes don't reach this instance;
     * referenced objects such as subData and remoteInfo are shared, not copied.
     */
    public Notification(Builder builder) {
        super();
        errorCode = builder.errorCode;
        action = builder.action;
        modelVersion = builder.modelVersion;
        subData = builder.subData;
        dataParams = builder.dataParams;
        seqId = builder.seqId;
        remoteInfo = builder.remoteInfo;
        // the builder's originRemoteInfo() fills originRemoteInfo, so fall back to it
        originInfo = builder.originInfo != null ? builder.originInfo : builder.originRemoteInfo;
    }

    public ErrorCode getCode() {
        return errorCode;
    }

    /**
     * Lets the error code change after build(), so getCode() returns whatever was set last.
     */
    public void setCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Fields are public and can be set directly or through the setters, each of which returns this
     * so calls chain before build().
     */
    public static class Builder {

        public String seqId;
        public RemoteInfo remoteInfo;
        public String action;
        public IParcelData subData;
        public String dataParams;
        public int modelVersion = 0;
        public ErrorCode errorCode;
        public RemoteInfo originRemoteInfo;
        public RemoteInfo originInfo;

        public Builder() {
        }

        public Builder seqId(String seqId) {
            this.seqId = seqId;
            return this;
        }

        public Builder remoteInfo(RemoteInfo info) {
            this.remoteInfo = info;
            return this;
        }

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder subData(IParcelData data) {
            this.subData = data;
            return this;
        }

        public Builder dataParams(String dataParams) {
            this.dataParams = dataParams;
            return this;
        }

        public Builder modelVersion(int modelVersion) {
            this.modelVersion = modelVersion;
            return this;
        }

        public Builder errorCode(ErrorCode code) {
            this.errorCode = code;
            return this;
        }

        public Builder originRemoteInfo(RemoteInfo originRemoteInfo) {
            this.originRemoteInfo = originRemoteInfo;
            return this;
        }

        public Notification build() {
            return new Notification(this);
        }
    }

    /**
     * Writes the errorCode and seqId labels itself, then passes each later value to
     * BufferUtil.appendParts with '||' and the next label, keeping the order errorCode, seqId,
     * action, modelVersion, remoteInfo.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("Notification:");
        sb.append("errorCode");
        sb.append(":");
        sb.append(errorCode);
        sb.append("||");
        sb.append("seqId");
        sb.append(":");
        BufferUtil.appendParts(sb, seqId, "||", "action", ":");
        BufferUtil.appendParts(sb, action, "||", "modelVersion", ":");
        return sb.append(modelVersion).append("||").append("remoteInfo").append(":").append(remoteInfo).append("||")
                .toString();
    }

}
