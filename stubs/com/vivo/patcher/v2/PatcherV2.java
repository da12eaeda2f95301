package com.vivo.patcher.v2;

import com.vivo.ic.channelunit.item.ChannalInfo;

/**
 * Stand-in for the phone maker's native apk patcher (a JNI library, not served by any registry). It applies no patch
 * and answers -1, which the download reports as a patch error; full apk downloads do not use it.
 */
public final class PatcherV2 {
    private PatcherV2() {
    }

    public static int patch(String oldApk, String patch, String newApk) {
        return -1;
    }

    public static int patch(String oldApk, String patch, String newApk, ChannalInfo channel) {
        return -1;
    }
}
