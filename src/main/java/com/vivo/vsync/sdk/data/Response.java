/*
 * Builds reply messages: a Builder gathers fields through chained setters, build() hands itself to
 * the constructor, and the constructor copies them onto the inherited Message state together with
 * an integer result code held only here. The message is marked with type 1, and the builder's
 * originRemoteInfo becomes its originInfo.
 */
package com.vivo.vsync.sdk.data;

import com.vivo.handoff.appsdk.buffer.BufferUtil;
import com.vivo.vsync.sdk.channel.RemoteInfo;

/**
 * 响应类
 */
public class Response extends Message {

    private int code;

    public Response(Builder builder) {
        super();
        seqId = builder.seqId;
        action = builder.action;
        modelVersion = builder.modelVersion;
        subData = builder.subData;
        dataParams = builder.dataParams;
        code = builder.code;
        // Type 1 marks a response, as opposed to the 0 set by Request.
        type = 1;
        remoteInfo = builder.remoteInfo;
        originInfo = builder.originRemoteInfo;
    }

    public int getCode() {
        return code;
    }

    /**
     * No explicit constructor; the implicit one leaves code and modelVersion at 0 until set.
     */
    public static class Builder {
        public String seqId;
        public RemoteInfo remoteInfo;
        public String action;
        public IParcelData subData;
        public String dataParams;
        public int modelVersion = 0;
        public int code;
        public RemoteInfo originRemoteInfo;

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

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder originRemoteInfo(RemoteInfo originRemoteInfo) {
            this.originRemoteInfo = originRemoteInfo;
            return this;
        }

        /**
         * Unlike Request.Builder.build, no seqId is generated, so a builder without seqId()
         * produces a response whose seqId is null.
         */
        public Response build() {
            return new Response(this);
        }
    }

    /**
     * Renders seqId, action, modelVersion, remoteInfo and code in that order, ':' between label
     * and value and '||' between entries.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Response:");
        sb.append("seqId");
        sb.append(":");
        BufferUtil.appendParts(sb, seqId, "||", "action", ":");
        BufferUtil.appendParts(sb, action, "||", "modelVersion", ":");
        return sb.append(modelVersion).append("||").append("remoteInfo").append(":").append(remoteInfo).append("||")
                .append("code").append(":").append(code).append("||").toString();
    }
}
