package com.android.emailcommon;

import android.content.Context;

import java.io.File;

/** The directory temporary files of messages (bodies, attachments being parsed) go to. */
public final class TempDirectory {
    private static File sTempDirectory;

    private TempDirectory() {
    }

    public static void setTempDirectory(Context context) {
        sTempDirectory = context.getCacheDir();
    }

    /** The app's cache directory once set, else the system temporary directory. */
    public static File getTempDirectory() {
        return sTempDirectory != null ? sTempDirectory : new File(System.getProperty("java.io.tmpdir"));
    }
}
