package com.vivo.ic.channelreader;

import com.vivo.ic.channelunit.item.ChannalInfo;

import java.io.File;

/**
 * Stand-in for the phone maker's channel reader (not served by any registry), which reads the store channel block of an
 * installed apk. Here no apk carries one, so it answers null and a patch is applied without channel.
 */
public final class ChannelReaderUtil {
    private ChannelReaderUtil() {
    }

    public static ChannalInfo readChannel(File apk, String key) {
        return null;
    }
}
