/*
 * Names each handler thread with a fixed prefix, e.g. "io" becomes "LiteThread_io".
 */
package com.vivo.ai.gpt.kit;

import android.os.HandlerThread;

public final class LiteThread extends HandlerThread {
    public LiteThread(String threadName) {
        super("LiteThread_" + threadName);
    }
}
