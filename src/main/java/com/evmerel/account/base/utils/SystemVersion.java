package com.evmerel.account.base.utils;

import android.os.FtBuild;

/** The phone system's version (e.g. 14.0), which decides the split-screen handling. */
public class SystemVersion {
    public static float getVersion() {
        try {
            return FtBuild.getRomVersion();
        } catch (Throwable e) {
            return 0f;
        }
    }
}
