/*
 * Closes a Closeable and swallows any exception, so cleanup code can call it without a try block;
 * a null argument is simply ignored.
 */
package com.vivo.vcodecommon.io;

import java.io.Closeable;

/** I/O helpers of the vcode SDK. */
public final class IoUtil {
    private IoUtil() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
