package com.vivo.ic.channelunit.item;

/** Stand-in for the channel reader's result (see ChannelReaderUtil): whether a valid channel block was read. */
public class ChannalInfo {
    public boolean isRight() {
        return false;
    }
}
