package com.vivo.vsync.sdk.channel;

/** Receives unpacked channel data. */
public interface IProcessReceiver {
    void onReceiveData(ProcessData data);
}
