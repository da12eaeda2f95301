/*
 * Holds the fields every message between devices shares, read and written through plain getters
 * and setters; MessageUtil copies them into ProcessData and back.
 */
package com.vivo.vsync.sdk.data;

import com.vivo.vsync.sdk.channel.RemoteInfo;

/** Base of Request (type 0), Response (type 1) and Notification (type 2). */
public class Message {
    /**
     * Starts at 2, the notification type, so a plain Message that never sets its type is treated
     * as a notification.
     */
    protected int type = 2;
    /**
     * Links an answer to its request: MessageUtil's response builder copies the request's seqId
     * into the response.
     */
    protected String seqId;
    protected String action;
    protected int modelVersion;
    /**
     * Packed by PackUtil field by field when sent; the receiver rebuilds it from the class name
     * sent alongside.
     */
    protected IParcelData subData;
    /**
     * Text sent unchanged beside subData; a successful response built by MessageUtil.responseData
     * carries its payload here.
     */
    protected String dataParams;
    /**
     * The device on the other side: the target when sending, the sender once a message is
     * received.
     */
    protected RemoteInfo remoteInfo;
    /**
     * This side's address; when null on send, MessageUtil derives it from remoteInfo through
     * Util.getLocalRemoteInfo.
     */
    protected RemoteInfo originInfo;
    /**
     * Goes into ProcessData with the rest of the message so the send's start and end can be
     * reported.
     */
    protected IMessageSendListener messageSendListener;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getModelVersion() {
        return modelVersion;
    }

    public void setModelVersion(int modelVersion) {
        this.modelVersion = modelVersion;
    }

    public IParcelData getSubData() {
        return subData;
    }

    public void setSubData(IParcelData subData) {
        this.subData = subData;
    }

    public String getDataParams() {
        return dataParams;
    }

    public void setDataParams(String dataParams) {
        this.dataParams = dataParams;
    }

    public RemoteInfo getRemoteInfo() {
        return remoteInfo;
    }

    public void setRemoteInfo(RemoteInfo remoteInfo) {
        this.remoteInfo = remoteInfo;
    }

    public RemoteInfo getOriginInfo() {
        return originInfo;
    }

    public void setOriginInfo(RemoteInfo originInfo) {
        this.originInfo = originInfo;
    }

    public IMessageSendListener getMessageSendListener() {
        return messageSendListener;
    }

    public void setMessageSendListener(IMessageSendListener messageSendListener) {
        this.messageSendListener = messageSendListener;
    }
}
