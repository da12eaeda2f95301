package com.vivo.vsync.sdk.channel;

/** The channel a wifi link was opened for. */
public enum ChannelType {
    Message,
    File
}
