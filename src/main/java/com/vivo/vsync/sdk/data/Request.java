/*
 * Builds outgoing request messages: a Builder gathers fields through chained setters, build()
 * supplies a generated sequence id when none was given, and the constructor copies the fields onto
 * the inherited Message state. The constructor marks the message with type 0 and keeps a
 * per-request timeout, forcing it back to the 15000 default when the given value is not positive.
 */
package com.vivo.vsync.sdk.data;

import android.text.TextUtils;

import com.vivo.handoff.appsdk.buffer.BufferUtil;
import com.vivo.vsync.sdk.channel.RemoteInfo;
import com.vivo.vsync.sdk.util.SeqGeneratorUtils;

/**
 * 请求类
 */
public class Request extends Message {

    /**
     * The initializer is overwritten in the constructor, which then applies its own fallback
     * below.
     */
    private long timeout = 15000L;
    public Request(Builder builder) {
        super();
        // Type 0 marks a request; Response sets 1 for its counterpart.
        this.type = 0;
        action = builder.action;
        modelVersion = builder.modelVersion;
        subData = builder.subData;
        dataParams = builder.dataParams;
        remoteInfo = builder.remoteInfo;
        originInfo = builder.originInfo;
        seqId = builder.seqId;
        timeout = builder.timeout;

        // Zero or negative timeouts fall back to 15000: Builder.timeout(0) or timeout(-5) both
        // give getTimeout() == 15000, while timeout(3000) is kept.
        if (timeout <= 0) {
            timeout = 15000L;
        }
    }

    public long getTimeout() {
        return timeout;
    }

    public static class Builder {

        public int code;
        public String dataParams;
        public String seqId;
        public String action;
        public int modelVersion = 0;
        public IParcelData subData;
        public RemoteInfo remoteInfo;
        public RemoteInfo originInfo;
        /**
         * Same 15000 default, so a builder whose timeout() is never called yields 15000 as well.
         */
        public long timeout = 15000L;

        public Builder() {
        }

        public Builder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder modelVersion(int modelVersion) {
            this.modelVersion = modelVersion;
            return this;
        }

        public Builder subData(IParcelData data) {
            this.subData = data;
            return this;
        }

        public Builder remoteInfo(RemoteInfo remoteInfo) {
            this.remoteInfo = remoteInfo;
            return this;
        }

        public Builder originRemoteInfo(RemoteInfo originInfo) {
            this.originInfo = originInfo;
            return this;
        }

        public Builder seqId(String seqId) {
            this.seqId = seqId;
            return this;
        }

        public Builder dataParams(String dataParams) {
            this.dataParams = dataParams;
            return this;
        }

        /**
         * TextUtils.isEmpty treats null and "" alike, so either gets a fresh id from
         * SeqGeneratorUtils; a non-empty seqId set by the caller is kept. Calling the Request
         * constructor directly skips this step.
         */
        public Request build() {
            if(TextUtils.isEmpty(seqId)) {
                seqId = SeqGeneratorUtils.getInstance().genSeqId();
            }
            return new Request(this);
        }
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Request:");
        sb.append("seqId");
        sb.append(":");
        BufferUtil.appendParts(sb, seqId, "||", "action", ":");
        BufferUtil.appendParts(sb, action, "||", "modelVersion", ":");
        return sb.append(modelVersion).append("||").append("remoteInfo").append(":").append(remoteInfo).append("||")
                .append("timeout").append(":").append(timeout).append("||").append("originPkgName").append(":")
                .append(remoteInfo).append("||").toString();
    }
}
