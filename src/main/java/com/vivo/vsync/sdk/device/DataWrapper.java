package com.vivo.vsync.sdk.device;

import com.vivo.vsync.sdk.channel.ProcessData;
import com.vivo.vsync.sdk.channel.RemoteInfo;

/** One queued send: the data and the device it goes to. */
public class DataWrapper {
    public RemoteInfo remoteInfo;
    public ProcessData processData;

    public DataWrapper(RemoteInfo remoteInfo, ProcessData processData) {
        this.remoteInfo = remoteInfo;
        this.processData = processData;
    }
}
